/*
 * Runs one bidding flow for a BiddingManager as a Runnable posted to MainExecutor. Each run walks
 * the manager's units in order. It stops at the first unit that must be waited on, or it starts a
 * bid call on the first ready unit that has not been asked yet. Bid responses, declines and
 * adapter readiness post the task again, so the walk resumes from the top. A run that reaches the
 * end of the units tells the manager the task finished. After detach, every later run returns at
 * once.
 */
package com.velvovik.internal.bidding

import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.velvovik.internal.AdUtils
import com.velvovik.internal.services.AdapterRegistry
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.WaterfallListener
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.SdkEvents.MainExecutor

class BiddingTask(private var manager: BiddingManager?, context: Context) :
    Runnable, WaterfallListener {

    private val bidder = OpenRtbRequestBuilder(context, manager?.getAdSize())
    private val log = StringBuilder()
    private val asked = HashSet<BiddingUnit>()

    fun detach() {
        manager = null
    }

    @WorkerThread
    override fun onAdapterReady(wrapper: AdapterWrapper) {
        MainExecutor.execute(this)
    }

    @WorkerThread
    override fun run() {
        // Once detach has cleared the manager, a run that was already posted does nothing.
        val manager = manager ?: return

        // When Session.postponeRequest accepts the task, this run ends without touching any unit.
        if (Session.postponeRequest(this)) {
            if (Session.isDebugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${manager.logName()} Flow was postponed.")
            }
            return
        }

        // A bid call is still in flight, so a second one is not attached.
        if (bidder.isActive) {
            if (Session.isDebugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${manager.logName()} Flow is already running")
            }
            return
        }

        log.apply {
            if (Session.isDebugMode) {
                append("Flow state").append('\n')
            }
        }

        // Unit order matters: one unit in status 2 halts the whole flow without finishing the
        // task.
        for (unit in manager.units) {
            if (unit.status == 2) {
                log.appendLog(unit, "[PAUSED] Wait of bid response")
                log.flush(manager)
                return
            }

            if (!unit.isReady) {
                log.appendLog(unit, "Delay has not yet passed")
                continue
            }

            if (unit.isReceived) {
                log.appendLog(unit, "Bid already received")
                // A bid received earlier is registered with the controller again on every run.
                this.manager?.controller?.registerBid(unit.clearingPrice)
                continue
            }

            // A unit is asked once per flow: one that declined waits for the next flow.
            if (unit in asked) continue
            // A unit with no registered adapter is skipped without being reported to the manager.
            val wrapper: AdapterWrapper = AdapterRegistry.findAdapter(unit.identifier) ?: continue
            // The unit is reported to the manager on every exit from this block.
            try {
                if (wrapper.isInitialized) {
                    log.appendLog(unit, "[PAUSED] Begin call bid")
                    log.flush(manager)
                    // The unit is marked as asked before the call, so a later run skips it even if
                    // the call throws.
                    asked.add(unit)
                    unit.startRequest(this.manager)
                    // Only one bid call is made per run; its response or decline posts the task
                    // again.
                    bidder.attachBid(unit, manager.controller.getBidFloor())
                    return
                }

                if (wrapper.state == 2 ||
                        wrapper.state == 1) {
                    log.appendLog(unit, "[PAUSED] Wait of initialize network")
                    log.flush(manager)
                    unit.onRequestFailed("Initialize")
                    unit.setStatus(1)
                    // This task is the listener, and onAdapterReady posts the run again after
                    // initialization.
                    wrapper.initialize(this)
                } else {
                    log.appendLog(unit,"Initialization error: ${wrapper.errorMessage}")
                    val message = wrapper.errorMessage ?: AdUtils.getStateMessage(wrapper.state)
                    unit.onRequestFailed(message)
                    continue
                }
            } catch (e: Throwable) {
                unit.onBidFailed(e.toString(), 0, 360000)
                continue
            } finally {
                manager.onUnitFinished(unit)
            }
            // Only the initialize branch gets here; the other paths continue with the next unit.
            return
        }

        // Reached only when no unit paused the flow.
        log.flush(manager)
        manager.onTaskFinished(this)
    }

    @WorkerThread
    fun onBidResponse(unit: BiddingUnit) {
        val price = unit.clearingPrice
        manager?.controller?.registerBid(price)

        MainExecutor.execute(this)
        // The task is posted before the check, so the walk resumes whether or not the bidder was
        // waiting for this unit.
        if (bidder.isWaitingFor(unit)) {
            bidder.cancel()
            return
        }

        manager?.let{
            if (Session.isDebugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${it.logName()} [${unit.identifier}] Bid response is not actual")
            }
        }
    }

    @WorkerThread
    fun onLateBid(unit: BiddingUnit) {
        // Handled like a response, but no price is registered.
        MainExecutor.execute(this)
        if (bidder.isWaitingFor(unit)) {
            bidder.cancel()
        } else manager?.let {
            if (Session.isDebugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${it.logName()} [${unit.identifier}] Bid response is not actual")
            }
        }
    }

    private fun StringBuilder.appendLog(unit: BiddingUnit, message: String) {
        if (!Session.isDebugMode) return
        append(" - ").append(unit.networkName).append("\t: ").append(message).append('\n')
    }

    private fun StringBuilder.flush(manager: BiddingManager) {
        if (Session.isDebugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", manager.logName() + " " + toString())
            // Outside debug mode nothing is appended, so the buffer is cleared only when it was
            // written.
            clear()
        }
    }
}
