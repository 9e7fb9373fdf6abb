/*
 * Shared base for consent flows. A subclass's start either completes at once or schedules this
 * Runnable on the main executor. run then calls present only when a usable Activity is attached
 * and no fullscreen ad is active. Results go through postResult, which drops codes below -1 and
 * posts the rest to complete through SdkEvents. complete reports the code to the privacy state and
 * tells the consent manager that this flow is finished. The Activity lives in the shared flow
 * config, and attachActivity replaces it and retries run.
 */
package com.velvovik.internal.consent

import ads.ConsentFlowConfig
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.content.FullscreenAdContent
import com.velvovik.internal.services.Session
import com.velvovik.sdk.base.SdkEvents

abstract class ConsentFlowBase(
    val flow: ConsentFlowConfig
) : Runnable {

    val privacyPolicyUrl: String
        get() = flow.privacyPolicyUrl.takeIf {
            !it.isNullOrEmpty()
        } ?: "https://policy.example/privacy.html"

    @MainThread
    open fun postResult(code: Int) {
        // The cancel code -2 is below -1, so it never reaches complete. Subclasses can still react
        // in their override; the GDPR flow dismisses its dialog.
        if (code < -1) return
        SdkEvents.post {
            complete(code)
        }
    }

    @WorkerThread
    abstract fun start(context: Context, forced: Boolean)

    @MainThread
    abstract fun present(activity: Activity)

    @MainThread
    fun onActivityDestroyed(activity: Activity) {
        if (activity == flow.activity) {
            postResult(-2) // Cancel flow
        }
    }

    @WorkerThread
    open fun complete(code: Int) {
        Session.privacy.onConsentFlowResult(code)
        Session.consentManager.onFlowFinished(this)
    }

    @MainThread
    fun attachActivity(activity: Activity) {
        // Attaching the same Activity again does nothing, so repeated lifecycle calls do not
        // present the flow twice.
        if (activity == flow.activity) return
        flow.activity = activity
        run()
    }

    @MainThread
    override fun run() {
        val usedActivity = flow.activity
        if (usedActivity == null || usedActivity.isFinishing) {
            if (Session.isDebugMode) {
                Log.d("CAS.AI", "The consent flow is waiting for the Activity.")
            }
        } else if (FullscreenAdContent.Companion.FullscreenAdLauncher.getCurrentAgent() == null && usedActivity.javaClass.name != AD_ACTIVITY_CLASS) {
            present(usedActivity)
        }
    }

    companion object {
        private const val AD_ACTIVITY_CLASS = "com.google.android.gms.ads.AdActivity"
    }
}
