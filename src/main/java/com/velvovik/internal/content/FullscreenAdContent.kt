/*
 * Shows one fullscreen ad and turns its outcome into callbacks. present picks an activity and
 * checks the manager and the single shared current slot. It then shows a ready agent, a test ad,
 * an interstitial fallback for rewarded, or a last-page ad, or it reports why nothing could be
 * shown. While an ad shows, the static current points at this instance; close (onPrepared) or
 * onError clears it through clearCurrent, runs deferred actions, releases the agent and triggers
 * the next load. FullscreenAdLauncher abandons the show when the launcher activity restarts
 * mid-show.
 */
package com.velvovik.internal.content

import ads.AdCallback
import ads.AdType
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.AdUtils
import com.velvovik.internal.integration.IntegrationAd
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.sdk.base.ListQueue
import com.velvovik.sdk.base.SdkEvents
import com.velvovik.sdk.base.TimeoutTask
import settings.AdSettings
import java.util.concurrent.atomic.AtomicLong

internal class FullscreenAdContent(controller: MediationController, callback: AdCallback?) :
    AdContent(controller, callback) {

    private var agent: AdAgent? = null
    private var lastDisplayTime = 0L
    private var delayMs = 0
    /**
     * Actions deferred until the current show ends. clearCurrent drains the queue and runs each
     * action.
     */
    private val pendingActions = ListQueue<Runnable>()

    private fun cleanupAgent(agent: AdAgent?) {
        if (agent != null) {
            agent.attachContent(null)
            agent.destroy()
            agent.loadManager?.retryAgent(agent)
        }
        // In loading mode 5 the controller is neither reset nor reloaded here. clearCurrent calls
        // onShowEnded instead.
        if (AdSettings.instance.loadingMode != 5) {
            controller.resetAfterShow()
            controller.loadNext()
        }
    }

    fun canShow(): Boolean {
        val inter = AdSettings.instance.interstitialInterval
        // Cooldown check. With an interval of 30 and a last show at t, any call up to and
        // including t+30000 ms fails with code 2001.
        if (inter >= 1 && (lastShownTime.get() + inter * 1000L >= System.currentTimeMillis())) {
            reportFailure(2001, null)
            return false
        }
        return true
    }

    /**
     * current is nulled and the timeout cancelled before the pending actions run, so those actions
     * see no ad in progress.
     */
    private fun clearCurrent() {
        current = null
        agent = null
        val task = timeoutTask
        if (task != null) {
            task.cancel()
            timeoutTask = null
        }
        var pending = pendingActions.head()
        pendingActions.clear()

        while (pending != null) {
            val next = pending.next()
            try {
                // Each action is isolated, so one that throws does not stop the rest.
                pending.value().run()
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            pending = next
        }
        if (AdSettings.instance.loadingMode == 5) {
            controller.onShowEnded()
        }
    }

    /** Fails the shown ad without a reason of its own, and releases its agent. */
    private fun abandon() {
        val agent = agent
        clearCurrent()
        reportFailure(0, null)
        cleanupAgent(agent)
    }

    private fun reportFailure(code: Int, agentInfo: String?) {
        val error = AdUtils.errorMessage(code)
        // Code 0 skips the debug log but still sends onShowFailed with its message.
        if (code != 0) {
            val msg = controller.logTag + ' ' + "Show Failed: " + error
            if (Session.isDebugMode) Log.println(Log.DEBUG, "CAS.AI", msg)
        }
        AdCallbackRunnable(callback).schedule(AdCallbackRunnable.CALLBACK_FAILED, error)
        if (agentInfo != null)
            // Only failures that carry an agentInfo label go to the tracker.
            Session.tracker.trackShowFailed(controller.adType.name, agentInfo)
    }

    @WorkerThread
    private fun showAgent(agent: AdAgent, activity: Activity) {
        // Takes the global slot before the show is posted, so a concurrent present treats this ad
        // as displayed.
        current = this
        this.agent = agent

        trackEvent(agent, "TryShow")
        agent.log("Try show", true)
        agent.setStatus(0)
        agent.attachContent(this)

        // The show runs on the main executor after delayMs. Any exception is passed to the agent's
        // onShowError.
        SdkEvents.MainExecutor.postDelayed(delayMs) {
            try {
                agent.showAd(activity)
            } catch (t: Throwable) {
                agent.onShowError(t.toString())
            }
        }
    }

    override fun onPrepared(agent: AdAgent) {
        // Events for an ad that is no longer current, for example after abandon, are ignored.
        if (this !== current) return
        Session.closeObserver?.onAdClosed()
        val adType = controller.adType
        if (adType === AdType.Interstitial) // Update last time for AD Cool down
            lastShownTime.set(System.currentTimeMillis())

        clearCurrent()
        // Counts an impression at close if the agent never reported one.
        trackImpression(agent)

        // Interstitials always report completion. Other types report it only after markCompleted.
        if (isCompleted() || controller.adType === AdType.Interstitial) {
            agent.logDebug("Completed")
            AdCallbackRunnable(callback).schedule(AdCallbackRunnable.CALLBACK_COMPLETED, Unit)
        }
        agent.logDebug("Closed")
        trackEvent(agent, "Closed")
        AdCallbackRunnable(callback).schedule(AdCallbackRunnable.CALLBACK_CLOSED, Unit)
        cleanupAgent(agent)
    }

    @WorkerThread
    override fun onError(agent: AdAgent, error: String) {
        // super runs before the current check, so the flags are blocked even on a stale instance.
        super.onError(agent, error)
        if (this !== current) return
        agent.logWarning("Show failed: $error")
        agent.setError(error)
        val isLastPage = agent is LastPageAd
        // A failed last-page ad ends with onShowFailed. Any other failure releases the agent and
        // presents again, with a new instance and the same delay, without reporting a failure
        // first.
        if (isLastPage) {
            clearCurrent()
            reportFailure(0, null)
            cleanupAgent(agent)
        } else {
            clearCurrent()
            if (error.isNotEmpty()) trackEvent(agent, "Fail:$error")
            cleanupAgent(agent)

            FullscreenAdContent(controller, callback).apply {
                delayMs = this@FullscreenAdContent.delayMs
            }.present(null)
        }
    }

    fun setDelay(delay: Int) {
        delayMs = delay
    }

    @WorkerThread
    fun present(activity: Activity?) {
        val show: Activity
        if (activity != null) {
            show = activity
            controller.bindActivity(activity)
        } else {
            // Without an explicit activity, the controller's context is tried first, then the
            // session's current activity. If both fail, "NoContext" is reported.
            show = controller.context as? Activity ?: Session.contextService.getActivityOrNull() ?: run {
                Log.e("CAS.AI", "${controller.logTag} Activity to present ads are lost.")
                reportFailure(0, "NoContext")
                return
            }
        }
        val settings = controller.manager
        if (settings == null || !settings.isActive || !settings.isAdTypeEnabled(controller.adType)) {
            reportFailure(1002, null)
            return
        }

        val time = System.currentTimeMillis()
        lastDisplayTime = time
        val current = current
        if (current != null) {
            // A current ad older than 10 s is treated as stuck: it is failed and released, and this
            // present proceeds; otherwise error 2002.
            if (current.lastDisplayTime + 10_000L < time) {
                val delta = lastDisplayTime - current.lastDisplayTime
                Log.e("CAS.AI", "Visible ads skipped after timeout: $delta")
                // abandon fails the stale ad with code 0 and releases its agent, which frees the
                // slot.
                current.abandon()
            } else {
                reportFailure(2002, "Displayed:${current.agent?.adKey}")
                return
            }
        }
        if (Session.isAppPaused) {
            reportFailure(2003, "AppPaused")
            return
        }

        // Fallback order: a ready agent, then a test ad, then the interstitial for rewarded, then
        // a last-page ad.
        val agent = controller.findReadyAgent(false)
        if (agent != null) {
            showAgent(agent, show)
        } else if (Session.testAdMode == true) {
            showAgent(IntegrationAd(show, controller, settings), show)
        } else if (controller.adType === AdType.Rewarded
            && AdSettings.instance.allowInterstitialFallback
            && settings.isAdTypeEnabled(AdType.Interstitial)
        ) {
            if (Session.isDebugMode) Log.println(Log.DEBUG,
                "CAS.AI",
                "${controller.logTag} Ad not ready. But impression redirected to Interstitial Ad"
            )

            // Presents on the interstitial controller while keeping this callback and delay.
            FullscreenAdContent(settings.interstitial, callback).apply {
                delayMs = this@FullscreenAdContent.delayMs
            }.present(show)
        } else {
            val waterfall = controller.waterfall
            val bidding = controller.bidding
            val lastPage = settings.lastPageContent
            if (lastPage != null) {
                showAgent(LastPageAd(lastPage, waterfall), show)
            } else {
                clearCurrent()
                // Failure reasons: no units gives 6 "NoConfig". A finished waterfall with idle
                // bidding gives 2 "NoNet" when offline, otherwise 1001 "NoFill". Anything else is
                // 1001 "Loading".
                val noUnits = waterfall.getUnits().isEmpty() && bidding.units.isEmpty()
                if (noUnits) reportFailure(6, "NoConfig")
                else if (waterfall.isFinished() && bidding.isIdle) {
                    if (!Session.networkState.isConnected())
                        reportFailure(2, "NoNet")
                    else reportFailure(1001, "NoFill")
                } else reportFailure(1001, "Loading")
                // Still resets and reloads the controller outside mode 5, so a later attempt may
                // find a ready agent.
                cleanupAgent(null)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Shared by all instances. It is set only when an interstitial closes.
         */
        private val lastShownTime = AtomicLong(0)
        @Volatile
        private var timeoutTask: TimeoutTask? = null

        @Volatile
        private var current: FullscreenAdContent? = null

        object FullscreenAdLauncher {
            @MainThread
            @Throws(PackageManager.NameNotFoundException::class)
            fun handleLauncherRestart(activity: Activity) {
                // Any earlier pending timeout is cancelled first. A new 2 s timeout is armed only
                // while the app is paused with an ad current and this activity is a singleTask
                // launcher activity.
                timeoutTask?.cancel()
                timeoutTask = null
                val ad = current ?: return
                if (!Session.isAppPaused) {
                    return
                }
                val intent = activity.intent ?: return
                val categories = intent.categories ?: return
                if (!categories.contains(Intent.CATEGORY_LAUNCHER)) {
                    return
                }// Launcher Activity is not SingleTask

                if (AdUtils.activityInfo(activity).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK)
                    return
                timeoutTask = SdkEvents.MainExecutor.postDelayedForResult(2000) {
                    // The identity check skips the abandon if that show has already ended or been
                    // replaced.
                    if (ad === current) {
                        timeoutTask = null
                        Log.e("CAS.AI", "Restart launcher activity so impression failed")
                        ad.abandon()
                    }
                }
            }

            fun getCurrentAgent(): AdAgent? {
                return current?.agent
            }
        }
    }
}
