package com.velvovik.internal.bidding

import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.velvovik.internal.mediation.AbstractBidder
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.AgentRegistry
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.SdkEvents.MainExecutor
import ads.AdSize
import ads.AdType

class BiddingManager(
    private val type: AdType,
    val units: Array<BiddingUnit>,
    val controller: MediationController
) : AgentRegistry, AgentListener {

    private var flow: BiddingTask? = null
    private val loader = AbstractBidder()

    val isIdle: Boolean get() = flow == null && !loader.isActive

    override fun getAdType(): AdType {
        return type
    }

    override fun getContext(): Context? {
        return controller.context
    }

    override fun getAdSize(): AdSize? {
        return controller.adSize
    }

    override fun logWarning(message: String, unit: MediationUnit) {
        val network = unit.identifier
        Log.println(Log.WARN, "CAS.AI", logName() + " [" + network + "] " + message)
    }

    override fun logUnit(message: String, unit: MediationUnit, verbose: Boolean) {
        if (Session.isDebugMode) {
            val level = if (verbose) Log.VERBOSE else Log.DEBUG
            val network = unit.identifier
            Log.println(level, "CAS.AI", logName() + " [" + network + "] " + message)
        }
    }

    override fun onUnitFinished(unit: MediationUnit) {
        controller.onUnitUpdated(unit, 1)
    }

    /**
     * Starts a bid request flow for the units, or reports the best received bid
     * when the manager is busy.
     *
     * @param controller The mediation controller that initiated the request.
     */
    @WorkerThread
    fun startRequest(controller: MediationController) {
        if (isIdle) {
            if (units.isEmpty()) {
                if (Session.isDebugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", logName() + " Skip empty request")
                }
                return
            }
            if (Session.isDebugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", logName() + " Begin request")
            }
            // Falls back to the session context when the controller has none, since the task needs
            // a Context to build its request.
            val context = controller.context ?: Session.contextService.getContext()
            flow = BiddingTask(this, context)
        } else {
            findBestUnit()?.let { controller.registerBid(it.clearingPrice) }
        }
        // Runs in both branches: a busy manager re-schedules its existing flow, and an idle one
        // schedules the new task; nothing is scheduled when the request was skipped.
        flow?.run { MainExecutor.execute(this) }
    }

    /**
     * Sends a loss notice with the given price to all units.
     *
     * @param price The winning price.
     * @param net The network passed with the notice.
     */
    @WorkerThread
    fun sendPriceNotice(price: Double, net: String) {
        BiddingNoticeSender(this, null, 103, price, net)
                .sendLossNotices(units)
    }

    /**
     * Let the manager know if the request task has completed.
     *
     * @param task The task that completed.
     */
    @WorkerThread
    fun onTaskFinished(task: BiddingTask) {
        // Only the current task may clear the flow and finish the request; a task detached by
        // reset can still report back and is ignored here.
        if (task == flow) {
            flow = null
            controller.onRequestFinished()
        } else {
            if (Session.isDebugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", logName() + " Request Task mismatch")
            }
        }
    }

    /**
     * Let the manager know if the bidding unit has received a bid response.
     *
     * @param unit The bidding unit that received the bid response.
     */
    @WorkerThread
    fun onBidReceived(unit: BiddingUnit) {
        onUnitFinished(unit)
        // Without an active flow the late bid's price is registered directly and the request is
        // finished here instead of by the task.
        flow?.onBidResponse(unit) ?: run {
            controller.registerBid(unit.clearingPrice)
            controller.onRequestFinished()
        }
    }

    /**
     * Let the manager know if bidding unit is not ready to bid.
     *
     * @param unit The bidding unit that declined the bid response.
     */
    @WorkerThread
    fun onUnitDeclined(unit: BiddingUnit) {
        controller.onUnitUpdated(unit, 1)
        flow?.onLateBid(unit)
    }

    /**
     * Find the unit that has the highest bid price.
     */
    fun findBestUnit(): BiddingUnit? {
        var bestUnit: BiddingUnit? = null
        for (unit in units) {
            if (!unit.isReceived) continue
            // The negated comparison lets a later unit with an equal price replace the current
            // best, so ties go to the last received unit in array order.
            if (bestUnit == null || !(bestUnit.clearingPrice > unit.clearingPrice)) {
                bestUnit = unit
            }
        }
        return bestUnit
    }

    /**
     * Find the unit that has the highest cpm bid price and ready to show.
     */
    fun findReadyUnit(): BiddingUnit? {
        val isNetworkEnabled = Session.networkState.isConnected()
        var bestUnit: BiddingUnit? = null
        for (unit in units) {
            if (!unit.isReceived) continue
            // Same tie rule as findBestUnit, but a unit only becomes best when its agent is ready
            // and may be shown under the current network state.
            if (bestUnit == null || !(bestUnit.clearingPrice > unit.clearingPrice)) {
                val agent = unit.adAgent ?: continue
                if (agent.isAdCached) {
                    if (isNetworkEnabled || agent.isShowWithoutNetwork) {
                        bestUnit = unit
                    } else {
                        agent.logWarning("Ready but show are not allowed without network connection")
                    }
                }
            }
        }
        return bestUnit
    }

    /**
     * Sends a win notice to the winner. The clearing price is the highest other bid
     * below the winner's price, or 80% of the winner's price when it stays under 0.0001.
     *
     * @param winner The unit that won the auction.
     * @param adPrice The starting clearing price.
     */
    @WorkerThread
    fun sendWinNotice(winner: BiddingUnit, adPrice: Double) {
        if (winner.isDemo) {
            loadWinnerContent(winner)
            return
        }

        var secondBidPrice = adPrice
        for (unit in units) {
            // Only bids strictly between the current value and the winner's price count, so a tie
            // with the winner is never taken as the second price.
            if (unit != winner && secondBidPrice < unit.clearingPrice && unit.clearingPrice < winner.clearingPrice) {
                secondBidPrice = unit.clearingPrice
            }
        }
        // Without a lower bid above adPrice the price stays near zero; e.g. a winner at 2.5 with
        // no other bids clears at 2.0.
        if (secondBidPrice < 0.0001) secondBidPrice = winner.clearingPrice * 0.8

        val network = winner.identifier
        if (Session.isDebugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", logName() + " [" + network + "] " +
                    "Send Win notice, clearing price: " + Session.formatForPrice.format(secondBidPrice))
        }
        BiddingNoticeSender(this, winner, 0, secondBidPrice, network).notifyUnit(winner)
    }

    /**
     * Loads the content of the winner.
     *
     * @param winner The unit has loaded content to present impression.
     */
    @WorkerThread
    fun loadWinnerContent(winner: BiddingUnit) {
        try {
            val agent = winner.adAgent ?: winner.createAgent()
            winner.transfer(agent, this)
            agent.setAgentListener(this)
            // Placement state 2 means loading is already under way, so no second load is started
            // and the listener set above waits for the result.
            if (agent.status == 2) {
                if (Session.isDebugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", logName() + " [" + winner.identifier + "] Wait of Ad content loaded")
                }
            } else if (agent.isAdCached) {
                if (Session.isDebugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", logName() + " [" + winner.identifier + "] Ready to present Ad content")
                }
                onAgentFinished(agent)
            } else {
                if (Session.isDebugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", logName() + " [" + winner.identifier + "] Begin load Ad content")
                }
                loader.loadAgent(agent)
            }
        } catch (e: Throwable) {
            logWarning("Load content failed: $e", winner)
            winner.onBidFailed(e.toString(), 0, 360000)
            controller.onUnitUpdated(winner, 1)
            controller.startAutoRequest()
        }
    }

    @WorkerThread
    override fun onAgentFinished(agent: AdAgent) {
        val network = agent.identifier
        if (Session.isDebugMode) {
            Log.println(Log.DEBUG, "CAS.AI", logName() + " [" + network + "] Winner content loaded")
        }
        // Loading finished, so the loader is stopped and this manager stops listening before loss
        // notices go out to the other units.
        loader.cancel()
        agent.setAgentListener(null)

        var winnerUnit: BiddingUnit? = null
        for (unit in units) {
            if (unit.adAgent == agent) {
                winnerUnit = unit
                break
            }
        }

        if (winnerUnit != null) {
            BiddingNoticeSender(this, winnerUnit, 102,
                winnerUnit.clearingPrice, winnerUnit.identifier).sendLossNotices(units)
        }
        controller.notifyAdReady()
    }

    @WorkerThread
    override fun onAgentClosed(agent: AdAgent) {
        val network = agent.identifier
        if (Session.isDebugMode) {
            Log.println(Log.DEBUG, "CAS.AI", logName() + " [" + network + "] " +
                    "Winner content failed to load: " + agent.errorMessage)
        }
        loader.cancel()

        var failUnit: BiddingUnit? = null
        agent.setAgentListener(null)
        for (unit in units) {
            if (unit.adAgent == agent) {
                failUnit = unit
                break
            }
        }

        if (failUnit != null) {
            // Placement state 4 hands the agent back to its unit as loaded instead of marking a
            // bid failure.
            if (agent.status == 4) {
                agent.setAgentListener(failUnit)
                failUnit.onLoaded()
            } else {
                failUnit.onBidFailed(agent.errorMessage, agent.responseDuration,
                        360000)
            }
        }
        controller.startAutoRequest()
    }

    @WorkerThread
    fun reset() {
        loader.cancel()
        // Detaching first makes a task that is still running exit on its next run instead of
        // reporting to this manager.
        flow?.let{
            it.detach()
            flow = null
        }
        for (unit in units) {
            unit.adAgent?.let {
                it.setManager(null)
                it.setAgentListener(null)
                it.destroy()
                // The agent is destroyed and dropped, so the next winner load has to create a
                // fresh one.
                unit.adAgent = null
            }
            unit.onClear()
        }
    }

    /** A shown winner's agent is spent: its unit lets go of it, so the next win creates another. */
    override fun retryAgent(unit: AdAgent) {
        for (item in units) {
            if (item.adAgent == unit) item.adAgent = null
        }
    }

    internal fun logInfo(message: String, unit: MediationUnit? = null) {
        if (Session.isDebugMode) {
            val network = if (unit == null) "" else " [" + unit.identifier + "]"
            Log.println(Log.DEBUG, "CAS.AI", logName() + network + " " + message)
        }
    }

    internal fun logName(): String = controller.logTag + " Bidding"
}
