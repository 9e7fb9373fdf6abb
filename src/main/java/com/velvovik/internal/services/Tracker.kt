package com.velvovik.internal.services

import android.util.Log
import com.velvovik.internal.content.ContentAdInfo
import com.velvovik.mediation.AdAgent

/**
 * Keeps the session's ad events and impressions in memory and logs them; the maker's analytics
 * server is not part of this library.
 */
class Tracker {

    /** Multiplies every reported revenue. */
    var revenueRate = 1.0

    /**
     * Grows for the whole session; nothing here removes events.
     */
    val events = ArrayList<String>()

    @Synchronized
    private fun record(event: String) {
        events.add(event)
        // The event is always kept; it is logged only in debug mode.
        if (Session.isDebugMode) Log.d("CAS.AI", "Track: $event")
    }

    fun trackAdEvent(agent: AdAgent, type: String, userId: String) {
        // trimEnd drops the trailing space left by an empty userId.
        record("${agent.adType.name} $type [${agent.network}] ${agent.adKey} $userId".trimEnd())
    }

    fun trackShowFailed(adType: String, info: String) {
        record("$adType ShowFailed $info")
    }

    internal fun trackImpression(info: ContentAdInfo) {
        record("${info.adType.name} Impression [${info.network}] ${info.adKey} ${info.getRevenue()}")
    }
}
