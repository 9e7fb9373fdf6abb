/*
 * Serves the app's house ad as an agent that is ready without a network load and shows through
 * presentOverlay with its headline and text.
 */
package com.velvovik.internal.lastpagead

import ads.LastPageAdContent
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.velvovik.internal.integration.presentOverlay
import com.velvovik.internal.mediation.Waterfall
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback

/** The app's own house ad; a click on it opens its destination. */
internal class LastPageAd(
    private val content: LastPageAdContent,
    waterfall: Waterfall
) : AdAgent("LastPage") {

    init {
        initManager(waterfall, 0.0, MediationCallback("LastPage", "LastPage", 0.0, 0, null))
        // Ready from creation, since nothing needs to be fetched.
        readyFlag.set(true)
    }

    override fun showAd(activity: Activity) {
        presentOverlay(activity, content.headline, content.adText) {
            // A failing launch is only logged, and the click is reported either way.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content.destinationURL)))
            } catch (e: Exception) {
                logWarning("Open destination failed: $e")
            }
            onAdClicked()
        }
    }
}
