/*
 * Tracks the per-show state of an ad in a flags bitmask, so the shown event and the impression are
 * each reported at most once until reset. trackShown and reportImpression both build a
 * ContentAdInfo, report revenue and schedule callbacks through AdCallbackRunnable. trackShown
 * merges shown and impression into one event unless the agent delays its impression. onError sets
 * both flags, so later calls report nothing.
 */
package com.velvovik.internal.content

import ads.AdCallback
import ads.ImpressionCallback
import androidx.annotation.WorkerThread
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent

internal abstract class AdContent(
    val controller: MediationController,
    var callback: AdCallback?
) {
    /**
     * Bitmask of FLAG_ON_SHOWN (1), FLAG_IMPRESSION (2) and FLAG_ON_COMPLETED (4).
     */
    private var flags = 0

    open fun onClick(agent: AdAgent) {
        agent.logDebug("Click")
        trackEvent(agent, "Click")
        AdCallbackRunnable(callback).schedule(AdCallbackRunnable.CALLBACK_CLICK, Unit)
    }

    open fun onPrepared(agent: AdAgent) {
        // Implemented on fullscreen ad
    }

    fun reportImpression(agent: AdAgent, revenue: Double, priority: Int) {
        // Repeat calls do nothing until resetImpression clears bit 2.
        if (flags and FLAG_IMPRESSION != 0) return
        flags = flags or FLAG_IMPRESSION
        val info = ContentAdInfo(agent, revenue, priority)
        agent.logDebug("Impression: " + Session.formatForPrice.format(info.getRevenue()))
        agent.onImpressionRegistered()
        info.reportRevenue()
        val callback = this.callback
        if (callback is ImpressionCallback) {
            AdCallbackRunnable(callback).schedule(
                AdCallbackRunnable.CALLBACK_IMPRESSION,
                info
            )
        }
    }

    protected fun trackEvent(agent: AdAgent, type: String) {
        // Tracking is skipped in test ad mode, for an empty ad key, and when the controller has no
        // manager.
        if (Session.testAdMode != true && agent.adKey.isNotEmpty()) {
            val settings = controller.manager ?: return
            val userId = settings.userData.userId
            Session.tracker.trackAdEvent(agent, type, userId)
        }
    }

    fun isCompleted(): Boolean {
        return flags and FLAG_ON_COMPLETED != 0
    }

    fun markCompleted() {
        flags = flags or FLAG_ON_COMPLETED
    }

    fun trackShown(agent: AdAgent) {
        if (flags and FLAG_ON_SHOWN != 0) return
        flags = flags or FLAG_ON_SHOWN
        // cpm is per thousand impressions, so a cpm of 2.5 gives a revenue of 0.0025 for this one
        // impression.
        val revenue = agent.cpm / 1000.0
        val priority = agent.priority
        val info = ContentAdInfo(agent, revenue, priority)
        val creative = info.creative
        if (creative != null)
            agent.logDebug("Shown creative: $creative")
        else
            agent.logDebug("Shown")
        val cb = AdCallbackRunnable(callback)
        val impressionBidding = agent.hasDelayedImpression()
        // When the agent delays its impression, only onShown fires here. The impression is left
        // for a later trackImpression or reportImpression.
        if (!impressionBidding && (flags and FLAG_IMPRESSION == 0)) {
            flags = flags or FLAG_IMPRESSION
            agent.logDebug("Impression: " + Session.formatForPrice.format(info.getRevenue()))
            agent.onImpressionRegistered()
            info.reportRevenue()
            cb.schedule(AdCallbackRunnable.CALLBACK_ON_SHOWN_IMPRESSION_EVENT, info)
        } else {
            cb.schedule(AdCallbackRunnable.CALLBACK_ON_SHOWN, info)
        }
    }

    fun isShown(): Boolean {
        return flags and FLAG_ON_SHOWN != 0
    }

    fun resetImpression() {
        // Clears only bit 2. For example, flags 3 becomes 1, so the next trackImpression reports
        // again while shown stays set.
        flags = flags and FLAG_IMPRESSION.inv()
    }

    @WorkerThread
    open fun onError(agent: AdAgent, error: String) {
        // Overwrites the whole mask with 3, which drops FLAG_ON_COMPLETED and blocks any further
        // shown or impression reports.
        flags = FLAG_ON_SHOWN or FLAG_IMPRESSION
    }

    fun trackImpression(agent: AdAgent) {
        if (flags and FLAG_IMPRESSION == 0)
            reportImpression(agent, agent.cpm / 1000.0, agent.priority)
    }

    companion object {
        const val FLAG_ON_SHOWN = 1
        const val FLAG_IMPRESSION = 2
        const val FLAG_ON_COMPLETED = 4
    }
}
