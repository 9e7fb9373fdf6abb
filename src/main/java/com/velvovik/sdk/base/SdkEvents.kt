package com.velvovik.sdk.base

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.Executor

/**
 * The library's two threads: [post] runs work on the worker thread, [MainExecutor] on the main
 * thread.
 */
object SdkEvents {

    /**
     * Started at once: getLooper returns null for a thread that isn't running, and the handler
     * below needs its looper.
     */
    private val workerThread = HandlerThread("CAS.AI worker").apply { start() }

    val workerLooper: Looper get() = workerThread.looper

    private val worker = Handler(workerThread.looper)

    @JvmStatic
    fun post(task: Runnable) {
        worker.post(task)
    }

    object MainExecutor : Executor {
        private val main = Handler(Looper.getMainLooper())

        /** Runs at once when called on the main thread, otherwise posts. */
        override fun execute(task: Runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) task.run() else main.post(task)
        }

        fun post(task: Runnable) {
            main.post(task)
        }

        fun postDelayed(delayMs: Int, task: Runnable) {
            main.postDelayed(task, delayMs.toLong())
        }

        /**
         * The returned task can be cancelled, which both keeps it from running and takes it off
         * the queue.
         */
        fun postDelayedForResult(delayMs: Int, task: Runnable): TimeoutTask {
            val timeout = TimeoutTask(main, task)
            main.postDelayed(timeout, delayMs.toLong())
            return timeout
        }
    }
}
