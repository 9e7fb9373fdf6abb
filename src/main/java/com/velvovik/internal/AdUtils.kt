/*
 * Static helpers, also callable from Java: readable text for error codes and adapter states,
 * detaching a view from its parent, and reading an Activity's manifest entry.
 */
package com.velvovik.internal

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup

object AdUtils {

    /** The message of an error code, with the code. */
    @JvmStatic
    fun errorMessage(code: Int): String {
        val text = when (code) {
            0 -> "Internal error"
            2 -> "No internet connection"
            3 -> "No Fill"
            4 -> "Timeout"
            6 -> "Not configured"
            1001 -> "Ad not ready"
            1002 -> "Manager not active or ad type disabled"
            2001 -> "Interval between impressions"
            2002 -> "Already displayed"
            2003 -> "App is paused"
            else -> "Error"
        }
        // For example, code 3 gives "No Fill (3)", and an unlisted code such as 7 gives "Error
        // (7)".
        return "$text ($code)"
    }

    /** The message of an adapter's state. */
    @JvmStatic
    fun getStateMessage(state: Int): String = when (state) {
        // Any state outside 1 to 8 gives an empty string.
        1 -> "Pending"
        2 -> "Loading"
        3 -> "Error"
        4 -> "Timeout"
        5 -> "Init failed"
        6 -> "Not supported"
        7 -> "Ignored"
        8 -> "Skipped"
        else -> ""
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    @JvmStatic
    fun detachFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun activityInfo(activity: Activity): ActivityInfo {
        // Uses flags 0 and throws NameNotFoundException when the component is not found.
        return activity.packageManager.getActivityInfo(activity.componentName, 0)
    }
}
