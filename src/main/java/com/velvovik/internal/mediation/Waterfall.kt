/*
 * Walks an array of mediation units for one ad type, turning placeholder units into agents and
 * loading them one at a time until a load is pending or an ad is cached. start() rewinds or keeps
 * the cursor unitIndex and posts the object as a Runnable. run() then moves the cursor past units
 * below the current priority or under the controller's floor, creates agents through initUnit, and
 * lets only one agent per network id load at a time, using the agents map and timer. Agent and
 * adapter callbacks re-enter run() or continueWaterfall(). continueWaterfall() lowers priority and
 * starts another pass, and once priority is zero it reports failure to the controller.
 */
package com.velvovik.internal.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.velvovik.internal.services.AdapterRegistry
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.WaterfallListener
import com.velvovik.mediation.MediationUnit
import com.velvovik.sdk.base.SdkEvents
import ads.AdSize
import ads.AdType
import errors.UnknownAdTypeException

internal class Waterfall(
    private val adType: AdType,
    private val units: Array<MediationUnit>,
    private var priority: Int,
    private val controller: MediationController
) : Runnable, WaterfallListener, AgentRegistry, AgentListener {

    /**
     * Maps a network id to the agent that is loading for it. run() refuses to start a second,
     * different agent of the same network, and the entry is removed when that agent closes or
     * finishes.
     */
    private val agents = HashMap<String, AdAgent>()
    /**
     * Tracks the agent whose load is in progress. It is cancelled on reset, when any agent
     * finishes, and when the awaited agent closes.
     */
    private val timer = AbstractBidder()
    /**
     * Cursor into units. Starting at units.size makes isFinished() true, so the first start()
     * begins a fresh pass from index 0.
     */
    private var unitIndex = units.size

    override fun getAdType(): AdType = adType

    override fun getAdSize(): AdSize? = controller.getAdSize()

    override fun getContext(): Context = controller.getContext()

    fun getUnits() = units

    @WorkerThread
    fun reset() {
        // Detaches and disposes every agent created so far and moves the cursor back to the end.
        // Placeholder units that are not agents are left untouched.
        timer.cancel()
        for (unit in units) {
            if (unit is AdAgent) {
                unit.attachContent(null)
                unit.setAgentListener(null)
                unit.disposeAd()
            }
        }
        unitIndex = units.size
    }

    /**
     * Returns the first cached agent in array order that may be shown now. With a connection any
     * cached agent qualifies, and without one only an agent that allows offline display does.
     * Cached agents refused for lack of a connection log a warning, and the search goes on.
     */
    fun findReadyAgent(): AdAgent? {
        val isNetworkEnabled = Session.networkState.isConnected()
        for (unit in units) {
            if (unit !is AdAgent) continue

            if (!unit.isAdCached()) {
                continue
            }
            if (isNetworkEnabled || unit.isShowWithoutNetwork()) {
                return unit
            }
            unit.logWarning("Ready but show are not allowed without network connection")
        }
        return null
    }

    fun isFinished(): Boolean = unitIndex >= units.size

    /**
     * With no pass running, this rewinds to index 0 for a new pass. Otherwise it only passes the
     * CPM of an already cached agent to the controller. In both cases the object is posted so that
     * run() executes.
     */
    fun start(controller: MediationController) {
        if (isFinished()) {
            unitIndex = 0
            if (Session.isDebugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${this.controller.logTag} Waterfall Begin request with priority $priority")
            }
        } else {
            val readyAgent = findReadyAgent()
            if (readyAgent != null) {
                controller.updateLoadedCpm(readyAgent.cpm)
            }
        }
        SdkEvents.post(this)
    }

    @WorkerThread
    override fun run() {
        // A postponed request returns with the cursor unchanged. The waterfall only moves on when
        // run() is called again.
        if (Session.postponeRequest(this)) {
            if (Session.isDebugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${controller.logTag} Waterfall Request was postponed")
            }
            return
        }

        // Each iteration handles units[unitIndex]. The loop breaks when a load is pending, an
        // adapter is still initializing, or a status-2 agent is met. Once the cursor passes the
        // end, it falls through to continueWaterfall().
        while (true) {
            if (unitIndex < units.size) {
                var unit = units[unitIndex]
                // Units whose network priority is below the pass priority are passed over. For
                // example, with priority 2, a unit of network priority 1 is only tried after later
                // passes lower priority to 1.
                if (unit.getNetworkInfo().getPriority() < priority) {
                    unitIndex++
                    continue
                }
                val floor = controller.getFloorCpm()
                // A positive floor ends the whole pass at the first unit under it. The cursor
                // jumps to the end, so no later unit is tried in this pass.
                if (floor > 0.0 && unit.getCpm() < floor) {
                    logUnit("Skipped with floor $floor", unit, false)
                    unitIndex = units.size
                } else {
                    // Status-1 units are first turned into agents. initUnit() returns false only
                    // while the adapter is still initializing, which makes run() exit until
                    // onAdapterReady resumes it. On success the slot holds the new agent, so unit
                    // is read again.
                    if (unit.getStatus() == 1) {
                        val initialized = initUnit(unitIndex)
                        if (!initialized) break
                        unit = units[unitIndex]
                    }
                    if (unit is AdAgent) {
                        var isPending = false
                        if (unit.getStatus() == 2) {
                            break
                        }
                        if (unit.isRequestAllowed()) {
                            try {
                                // Three outcomes follow. An agent with content still attached gets
                                // an error, and a cached one reports success at once. Otherwise
                                // loading starts through the timer, unless the agents map holds a
                                // different agent for the same network id.
                                if (unit.getShownContent() != null) {
                                    unit.setError("Agent still visible")
                                } else if (unit.isAdCached()) {
                                    unit.onRequestSuccess()
                                    isPending = true
                                } else {
                                    val id = unit.getNetworkInfo().getNetwork()
                                    val currentUnit = agents[id]
                                    if (currentUnit != null && currentUnit != unit) {
                                        unit.setError("Another is already processed")
                                    } else {
                                        unit.log("Begin request", true)
                                        agents[id] = unit
                                        timer.loadAgent(unit)
                                        isPending = true
                                    }
                                }
                            } catch (e: Throwable) {
                                // Any exception in these steps goes to onRequestFailed. The
                                // finally block then reports the unit to the controller whether or
                                // not a load started.
                                unit.onRequestFailed(e.toString(), 0, 360000)
                            } finally {
                                onUnitFinished(unit)
                            }
                            // A pending load ends this run, and the result arrives later through
                            // onAgentFinished or onAgentClosed. Disallowed agents, errored agents
                            // and non-agents just advance the cursor.
                            if (isPending) break
                        }
                    }
                    unitIndex++
                    continue
                }
            }
            continueWaterfall(controller)
            break
        }
    }

    @WorkerThread
    private fun continueWaterfall(controller: MediationController) {
        if (Session.isDebugMode && units.isNotEmpty()) {
            val message = StringBuilder()
            message.append(this.controller.logTag).append(" Waterfall:")
            // One character per unit status
            for (unit in units) {
                val char = when (unit.getStatus()) {
                    0 -> if (unit.isAdCached()) '+' else '*'
                    1, 6 -> '_'
                    2 -> '~'
                    3 -> '-'
                    4 -> 'T'
                    7, 8 -> '>'
                    else -> '?'
                }
                message.append(char)
            }
            Log.v("CAS.AI", message.toString())
        }
        // continueWaterfall() is only reached with the cursor at the end, so start() rewinds to
        // index 0 for a pass at one priority lower. For example, priority 2 gives passes at 2, 1
        // and 0 before notifyAdFailed. A cached agent found between passes is reported as ready
        // without stopping the next pass.
        if (priority > 0) {
            priority--
            val agent = findReadyAgent()
            if (agent != null) {
                controller.notifyAdReady()
            }
            start(controller)
        } else {
            controller.notifyAdFailed()
        }
    }

    /**
     * Scans in array order and returns the first CPM below price, skipping status-3 agents.
     * Placeholder units with a non-positive CPM are ignored. For example, CPMs 5.0, 3.0 and 1.0
     * with price 4.0 give 3.0, and 0.0 is returned when nothing qualifies.
     */
    fun findNextPrice(price: Double): Double {
        for (unit in units) {
            if (unit is AdAgent) {
                if (unit.getStatus() == 3) continue
                if (unit.getCpm() < price) {
                    return unit.getCpm()
                }
            } else {
                val unitECPM = unit.getCpm()
                if (unitECPM > 0.0 && unitECPM < price) {
                    return unitECPM
                }
            }
        }
        return 0.0
    }

    @WorkerThread
    private fun initUnit(index: Int): Boolean {
        val defUnit = units[index]
        try {
            try {
                val adapter = AdapterRegistry.findAdapter(defUnit.getNetworkInfo().getNetwork())
                if (adapter == null) {
                    defUnit.setError("Adapter not found")
                    defUnit.setStatus(5)
                    return true
                }

                if (!adapter.isInitialized) {
                    if (adapter.state == 2 || adapter.state == 1) {
                        defUnit.setError("Initializing")
                        adapter.initialize(this)
                        return false
                    }

                    // An adapter that is neither initialized nor in progress leaves the unit as it
                    // was. The unit's error is set to the adapter's own message or, failing that,
                    // a label for its state.
                    val message = adapter.errorMessage ?: when (adapter.state) {
                        1 -> "Pending"
                        2 -> "Loading"
                        3 -> "Error"
                        4 -> "Timeout"
                        5 -> "Init failed"
                        6 -> "Not supported"
                        7 -> "Ignored"
                        8 -> "Skipped"
                        else -> ""
                    }
                    defUnit.setError(message)
                    return true
                }

                // The agent kind comes from the ad type's flag: 1 makes a banner and needs a
                // non-null ad size, 2 an interstitial and 4 a rewarded ad. Any other flag throws,
                // and the Throwable catch below turns that into status 6.
                val newUnit: AdAgent = when (adType.toFlag()) {
                    1 -> adapter.initBanner(
                        defUnit.getNetworkInfo(),
                        controller.getAdSize()!!
                    )
                    2 -> adapter.initInterstitial(defUnit.getNetworkInfo())
                    4 -> adapter.initRewarded(defUnit.getNetworkInfo())
                    else -> throw UnknownAdTypeException()
                }
                newUnit.setAgentListener(this)
                newUnit.log("Agent created", true)
                newUnit.initManager(this, defUnit.getCpm(), defUnit.getNetworkInfo())
                // Replacing the array slot is what lets run() treat this position as an agent from
                // its next read on.
                units[index] = newUnit
            } catch (e: ActivityNotFoundException) {
                // An ActivityNotFoundException sets the unit back to status 1, so a later run()
                // tries to create it again.
                logUnit("Init Agent delayed: $e", defUnit, false)
                defUnit.setError("Wait of Activity")
                defUnit.setStatus(1)
                return true
            } catch (t: Throwable) {
                logUnit("Create failed: ${t.localizedMessage}", defUnit, false)
                defUnit.setError(t.localizedMessage ?: "")
                defUnit.setStatus(6)
                return true
            }
            return true
        } finally {
            onUnitFinished(units[index])
        }
    }

    override fun retryAgent(unit: AdAgent) {
        // Repeats agent creation for the slot that holds this agent. An agent that is no longer in
        // units only logs a warning.
        val index = units.indexOf(unit)
        if (index < 0) {
            logWarning("Try Free detached agent from waterfall", unit)
            return
        }

        initUnit(index)
    }

    override fun onAgentClosed(agent: AdAgent) {
        // The map entry is dropped only if it is this very agent, so a different agent of the same
        // network keeps its slot. The cursor only moves when this agent is the one the timer
        // awaits.
        if (agents.isNotEmpty()) {
            val id = agent.getNetworkInfo().getNetwork()
            if (agents[id] == agent) {
                agents.remove(id)
            }
        }
        if (timer.isWaitingFor(agent)) {
            timer.cancel()
            // The failed unit is done for this pass: the loop goes on with the next one.
            unitIndex++
            run()
        }
    }

    override fun onAgentFinished(agent: AdAgent) {
        if (agents.isNotEmpty()) {
            val id = agent.getNetworkInfo().getNetwork()
            if (agents[id] == agent) {
                agents.remove(id)
            }
        }
        if (timer.isWaitingFor(agent)) {
            timer.cancel()
        }
        // The finished agent's CPM is passed on first. If a pass was still running, the cursor is
        // forced to the end and continueWaterfall() chooses between another pass and failure.
        // Otherwise the controller is told an ad is ready.
        controller.updateLoadedCpm(agent.cpm)
        if (unitIndex < units.size) {
            unitIndex = units.size
            continueWaterfall(controller)
        } else {
            controller.notifyAdReady()
        }
    }

    override fun onUnitFinished(unit: MediationUnit) {
        // Every unit update is forwarded with the value 2, and status 8 also triggers
        // onUnitForwarded.
        controller.onUnitUpdated(unit, 2)
        if (unit.getStatus() == 8) {
            controller.onUnitForwarded()
        }
    }

    override fun onAdapterReady(wrapper: AdapterWrapper) {
        // Adapter initialization finishing resumes run() at the same cursor, so the unit that
        // waited is tried again.
        run()
    }

    override fun logWarning(message: String, unit: MediationUnit) {
        Log.println(
            Log.WARN, "CAS.AI",
            controller.logTag + " Waterfall [" + unit.getIdentifier() + "] " + message
        )
    }

    override fun logUnit(message: String, unit: MediationUnit, verbose: Boolean) {
        // Logs only in debug mode, at VERBOSE level when verbose is true and DEBUG level
        // otherwise.
        if (Session.isDebugMode) Log.println(
            if (verbose) Log.VERBOSE else Log.DEBUG, "CAS.AI",
            controller.logTag + " Waterfall [" + unit.getIdentifier() + "] " + message
        )
    }
}
