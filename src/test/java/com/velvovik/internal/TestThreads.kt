package com.velvovik.internal

import android.os.Looper
import com.velvovik.sdk.base.SdkEvents
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the worker's and the main thread's queued work until both are idle. */
fun idleAll(millis: Long = 0) {
    // Work on one looper can post more work to the other, so one pass may leave some queued. Ten
    // rounds let it settle.
    repeat(10) {
        shadowOf(SdkEvents.workerLooper).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
