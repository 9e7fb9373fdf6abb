package com.velvovik.sdk.base

import android.os.Handler

/** A delayed task that can be cancelled before it runs. */
class TimeoutTask(private val handler: Handler, private val task: Runnable) : Runnable {

    @Volatile
    var isCancelled = false
        private set

    override fun run() {
        if (!isCancelled) task.run()
    }

    fun cancel() {
        // The flag also stops a run already taken off the queue, which removeCallbacks can't
        // reach.
        isCancelled = true
        handler.removeCallbacks(this)
    }
}
