package com.velvovik.internal.mediation

import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.SdkEvents
import com.velvovik.sdk.base.TimeoutTask

/**
 * Waits for one unit at a time: an agent's load or a bidder's bid. A unit that does not answer in
 * time fails with a timeout, while it is still the one waited for.
 */
open class AbstractBidder : Runnable {

    @Volatile
    private var target: MediationUnit? = null
    private var task: TimeoutTask? = null

    val isActive: Boolean get() = target != null

    fun isWaitingFor(unit: MediationUnit): Boolean = target === unit

    /** Starts the agent's load and its timeout. */
    fun loadAgent(agent: AdAgent) {
        // The timeout starts before the load, so a load that answers at once already finds itself
        // the unit being waited for.
        startTimeout(agent, LOAD_TIMEOUT)
        agent.load()
    }

    /** Starts the timeout of the unit's bid. */
    fun prepareUnit(unit: BiddingUnit) {
        startTimeout(unit, BID_TIMEOUT)
    }

    private fun startTimeout(unit: MediationUnit, timeout: Int) {
        // A new wait cancels the previous one, so only the latest unit can time out.
        cancel()
        target = unit
        // Timeouts are in milliseconds: 30 000 for a load, 5 000 for a bid.
        task = SdkEvents.MainExecutor.postDelayedForResult(timeout, this)
    }

    fun cancel() {
        task?.cancel()
        task = null
        target = null
    }

    override fun run() {
        task = null
        // Units of other kinds get no timeout report.
        when (val unit = target) {
            is AdAgent -> unit.onRequestFailed("Timeout", 4, 0)
            is BiddingUnit -> unit.onBidFailed("Timeout", 4, 0)
        }
    }

    companion object {
        const val LOAD_TIMEOUT = 30_000
        const val BID_TIMEOUT = 5_000
    }
}
