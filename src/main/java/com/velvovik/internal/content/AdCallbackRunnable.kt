/*
 * Delivers ad lifecycle events to an AdCallback on the main executor. Callers create one instance
 * per event and call schedule with an event code and payload. When the runnable runs, it maps the
 * code to the matching callback method, and composite codes fan out into two calls in a fixed
 * order. Exceptions thrown by the callback are logged instead of propagated.
 */
package com.velvovik.internal.content

import ads.AdCallback
import ads.AdInfo2
import ads.ImpressionCallback
import android.util.Log
import com.velvovik.sdk.base.SdkEvents

internal class AdCallbackRunnable(
    private val callback: AdCallback?
) : Runnable {

    private var eventType = -1
    private var payload: Any = Unit

    fun schedule(eventType: Int, payload: Any) {
        this.eventType = eventType
        this.payload = payload
        // The event is stored before posting so that run reads it. With a null callback nothing is
        // posted.
        if (callback != null) SdkEvents.MainExecutor.post(this)
    }

    override fun run() {
        val callback = this.callback ?: return
        dispatch(callback, eventType, payload)
    }

    private fun dispatch(callback: AdCallback, eventType: Int, payload: Any) {
        try {
            when (eventType) {
                CALLBACK_CLICK -> callback.onClicked()
                CALLBACK_CLOSED -> callback.onClosed()
                // The payload must be a String here, and an AdInfo2 for the shown and impression
                // codes. A wrong type throws ClassCastException, which the catch below logs.
                CALLBACK_FAILED -> callback.onShowFailed(payload as String)
                CALLBACK_COMPLETED -> callback.onComplete()
                // Failure fires before close, so code 4 with payload "x" calls onShowFailed("x")
                // and then onClosed().
                CALLBACK_FAILED_AND_CLOSED -> {
                    dispatch(callback, CALLBACK_FAILED, payload)
                    dispatch(callback, CALLBACK_CLOSED, payload)
                }
                CALLBACK_ON_SHOWN -> callback.onShown(payload as AdInfo2)
                CALLBACK_IMPRESSION -> {
                    if (callback is ImpressionCallback)
                        callback.onImpression(payload as AdInfo2)
                }
                CALLBACK_ON_SHOWN_IMPRESSION_EVENT -> {
                    dispatch(callback, CALLBACK_ON_SHOWN, payload)
                    dispatch(callback, CALLBACK_IMPRESSION, payload)
                }
            }
        } catch (t: Throwable) {
            Log.e("CAS.AI", "Callback: $eventType: ${t.javaClass.name}", t)
        }
    }

    companion object {
        const val CALLBACK_CLICK = 0
        const val CALLBACK_COMPLETED = 1
        const val CALLBACK_CLOSED = 2
        const val CALLBACK_FAILED = 3
        const val CALLBACK_FAILED_AND_CLOSED = 4
        const val CALLBACK_ON_SHOWN = 5
        const val CALLBACK_IMPRESSION = 6
        const val CALLBACK_ON_SHOWN_IMPRESSION_EVENT = 7
    }
}
