package com.velvovik.internal

import android.util.Log

object ErrorLogger {
    /** Logs the error after the message, with the cause's stack trace. */
    @JvmStatic
    fun logError(error: Throwable, message: String, tag: String, cause: Throwable?) {
        // The error's text is appended to the message. The stack trace logged is the cause's, not
        // the error's.
        Log.e(tag, message + error, cause)
    }
}
