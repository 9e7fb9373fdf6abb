/*
 * A test double that logs each ad callback as a string in events, in arrival order, and keeps the
 * ad from the latest onShown in shown.
 */
package com.velvovik.internal

import ads.AdCallback
import ads.AdInfo2
import ads.ImpressionCallback

/** Writes each callback it gets into [events]. */
class RecordingCallback : AdCallback, ImpressionCallback {
    val events = ArrayList<String>()
    var shown: AdInfo2? = null

    override fun onShown(ad: AdInfo2) {
        shown = ad
        events.add("onShown")
    }
    override fun onImpression(ad: AdInfo2) { events.add("onImpression") }
    /**
     * The failure message is kept so tests can match the exact error text.
     */
    override fun onShowFailed(message: String) { events.add("onShowFailed: $message") }
    override fun onClicked() { events.add("onClicked") }
    override fun onComplete() { events.add("onComplete") }
    override fun onClosed() { events.add("onClosed") }
}
