/*
 * Binds a BannerAgent to banner containers. The agent is linked back to this content at
 * construction. attachTo moves the agent's view into a container of the matching size and reports
 * the first show. hideFrom pauses the agent and detaches its view. pause releases the agent and
 * asks its load manager for a replacement. When the agent delays its impression, the impression is
 * counted later, on click or through fireImpression.
 */
package com.velvovik.internal.content

import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.AdUtils
import com.velvovik.internal.impl.BannerContainer
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.MediationController
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.SdkEvents

internal class BannerAdContent(
    internal val agent: BannerAgent,
    controller: MediationController,
) : AdContent(controller, null) {

    init {
        agent.attachContent(this)
    }

    override fun onClick(agent: AdAgent) {
        // Banner has special impression flow
        trackImpression(this.agent)
        super.onClick(agent)
    }

    fun setAgentInfo(info: AgentListener?) {
        agent.setAgentListener(info)
    }

    @MainThread
    fun attachTo(container: BannerContainer): Boolean {
        // Returns false without touching the container when the agent has no view or the
        // container's size differs from the required size.
        val view: View = agent.bannerView ?: run {
            agent.logWarning("Attached banner view are null")
            return false
        }
        if (container.getSize() != agent.requiredSize) {
            agent.logWarning("Size not match with required: ${container.getSize()}")
            return false
        }
        // A view already inside this container is left in place and true is returned.
        if (view.parent != container) {
            // The view is removed from any former parent first, because an Android view can have
            // only one parent.
            AdUtils.detachFromParent(view)
            try {
                container.removeAllViews()
            } catch (e: Throwable) {
                agent.logWarning("Remove all child: $e")
            }
            try {
                view.visibility = View.VISIBLE
                container.addView(view)
                agent.onViewAttached()
                agent.resumeAd()
                // The shown event is reported only on the first attach. Re-attaching after
                // hideFrom only logs.
                if (isShown()) {
                    agent.logDebug("Shown")
                } else {
                    trackShown(agent)
                    trackEvent(agent, "TryShow")
                }
            } catch (e: Throwable) {
                agent.logWarning("Attach banner view: $e")
                // Any exception from adding the view or from the agent's attach or resume hooks
                // notifies the container and returns false.
                container.onAttachFailed()
                return false
            }
        }
        return true
    }

    @MainThread
    fun hideFrom(container: BannerContainer) {
        val view = agent.bannerView
        // Runs when there is no view or the view is not already GONE, so hiding an already hidden
        // banner does nothing.
        if (view == null || view.visibility != View.GONE) {
            try {
                agent.log("Hidden agent", true)
                agent.pauseAd()
            } catch (e: Throwable) {
                agent.logWarning("Exception on pause: $e")
            }
            agent.bannerView?.visibility = View.GONE
            try {
                container.removeAllViewsInLayout()
            } catch (e: Throwable) {
                agent.logWarning("Remove all child: $e")
            }
            agent.onViewDetached()
        }
    }

    @MainThread
    fun pause() {
        // The callback is cleared right away, so runnables created after this point have no
        // callback. Agent teardown is posted to the main executor.
        callback = null
        SdkEvents.MainExecutor.execute {
            agent.setAgentListener(null)
            agent.attachContent(null)
            agent.destroy()
            // The spent agent's place gets a fresh agent, as after a fullscreen show.
            SdkEvents.post { agent.loadManager?.retryAgent(agent) }
        }
    }

    fun isReady(): Boolean {
        return agent.readyFlag.get()
    }

    fun isVisible(): Boolean {
        return agent.isShowing
    }

    @WorkerThread
    fun completeImpression() {
        try {
            // Exceptions from the agent are logged so that they don't reach the calling thread.
            agent.onImpressionComplete()
        } catch (e: Throwable) {
            agent.logWarning("Impression complete: $e")
        }
    }

    fun fireImpression() {
        trackImpression(agent)
    }
}
