/*
 * Forwards activity pause and resume events to the IronSource SDK once registered as application
 * lifecycle callbacks. Activities whose class name starts with "com.ironsource.sdk." are skipped,
 * and all other lifecycle events are ignored.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.ironsource.mediationsdk.IronSource

internal class IronSourceLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        try {
            val name = activity.javaClass.name
            if (!name.startsWith("com.ironsource.sdk.")) {
                IronSource.onPause(activity)
            }
        } catch (t: Throwable) {
            Log.e("CAS", "IronSource Activity lifecycle", t)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            val name = activity.javaClass.name
            // Uses the same name filter as onActivityPaused, so pause and resume calls stay paired
            // for each activity.
            if (!name.startsWith("com.ironsource.sdk.")) {
                IronSource.onResume(activity)
            }
        } catch (t: Throwable) {
            Log.e("CAS", "IronSource Activity lifecycle", t)
        }
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
