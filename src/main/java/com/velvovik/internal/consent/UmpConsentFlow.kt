/*
 * Runs the consent flow through Google's User Messaging Platform. start schedules run only when
 * forced or when the stored UMP status is unknown or required, and otherwise completes with 0.
 * present requests a consent info update; on success the form is loaded if needed, and then shown
 * on the attached Activity. While that Activity has no window or is destroyed, showing is retried
 * each second. Network and timeout errors repeat the failed step; other failures, and a dismissal
 * with consent obtained, post 0. complete ignores its code and derives the result from the stored
 * TCF vendor consents.
 */
package com.velvovik.internal.consent

import ads.ConsentFlowConfig
import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.services.Session
import com.velvovik.sdk.base.SdkEvents
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
import settings.AdSettings

class UmpConsentFlow(
    flow: ConsentFlowConfig,
    context: Context
) : ConsentFlowBase(flow), OnConsentFormLoadSuccessListener,
    OnConsentFormLoadFailureListener, OnConsentInfoUpdateSuccessListener,
    OnConsentInfoUpdateFailureListener, OnConsentFormDismissedListener {

    private var forced = false
    /**
     * A single count shared by info-request and form-load retries for the whole flow.
     */
    private var retries = 0

    private val consentInfo = UserMessagingPlatform.getConsentInformation(context)

    override fun start(context: Context, forced: Boolean) {
        this.forced = forced
        val status = consentInfo.consentStatus
        if (forced || status == ConsentInformation.ConsentStatus.UNKNOWN
            || status == ConsentInformation.ConsentStatus.REQUIRED) {
            SdkEvents.MainExecutor.execute(this)
        } else {
            complete(0)
        }
    }

    override fun complete(code: Int) {
        // The result is taken from the stored TCF vendor consents
        val context = Session.contextService.context
        val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val vendorConsents = prefs.getString("IABTCF_VendorConsents", null)
        // Mapping: no stored vendor consents gives 0, a value of exactly "0" gives 2, and any
        // other value gives 1.
        super.complete(if (vendorConsents == null) 0 else if (vendorConsents == "0") 2 else 1)
    }

    override fun present(activity: Activity) {
        requestConsentInfo(activity)
    }

    private fun requestConsentInfo(activity: Activity) {
        val tagUnderAge = Session.privacy.regulationTypeCode == 1
        // The remote app id is passed only when it starts with the expected prefix and contains
        // '~'; otherwise null is passed.
        val appId = (AdSettings.manager as? AdUnitController)?.remoteConfig?.admobAppId?.takeIf {
            it.startsWith("ca-app-pub-") && it.contains('~')
        }
        val testDevices = AdSettings.settings.testDeviceIds
        // Debug settings that force the EEA geography are built when test ad mode is on or test
        // device ids are set. Force testing follows test ad mode alone.
        val debugSettings = if (Session.testAdMode == true || testDevices.isNotEmpty()) {
            val builder = ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .setForceTesting(Session.testAdMode == true)

            testDevices.forEach { hashedId ->
                builder.addTestDeviceHashedId(hashedId)
            }
            builder.build()
        } else {
            null
        }
        val consentFormParams = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(tagUnderAge)
            .setAdMobAppId(appId)
            .setConsentDebugSettings(debugSettings)
            .build()

        consentInfo.requestConsentInfoUpdate(activity, consentFormParams, this, this)
    }

    override fun onConsentInfoUpdateFailure(error: FormError) {
        Log.e("CAS.AI", "Consent dialog: ${error.message}")
        // If no Activity is attached, the flow is left pending.
        if (retryLater(error)) {
            // The retry uses whichever Activity is attached when it runs, which may differ from
            // the one the failed request used.
            SdkEvents.MainExecutor.postDelayed(1000) { requestConsentInfo(flow.activity ?: return@postDelayed) }
        } else {
            postResult(0)
        }
    }

    override fun onConsentInfoUpdateSuccess() {
        val status = consentInfo.consentStatus
        // The form loads when one is available, consent is not marked not-required, and either the
        // flow is forced or consent is not yet obtained. Example: a forced flow with status
        // OBTAINED still loads the form.
        if ((forced || status != ConsentInformation.ConsentStatus.OBTAINED) && status != ConsentInformation.ConsentStatus.NOT_REQUIRED && consentInfo.isConsentFormAvailable) {
            UserMessagingPlatform.loadConsentForm(Session.contextService.context, this, this)
        } else {
            if (Session.isDebugMode) {
                Log.d("CAS.AI", "The Consent dialog is not required")
            }
            postResult(0)
        }
    }

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        // With no attached Activity, the loaded form is dropped and no result is posted.
        val usedActivity = flow.activity ?: return
        if (usedActivity.window != null && !usedActivity.isDestroyed) {
            consentForm.show(usedActivity, this)
        } else {
            if (Session.isDebugMode) {
                Log.d("CAS.AI", "The Consent dialog cannot be shown on Activity with null windows")
            }
            SdkEvents.MainExecutor.postDelayed(1000) {
                // The delayed retry continues only if the same Activity is still attached. A
                // replaced Activity starts over through attachActivity and run.
                if (usedActivity == flow.activity) {
                    onConsentFormLoadSuccess(consentForm)
                }
            }
        }
    }

    override fun onConsentFormLoadFailure(error: FormError) {
        Log.e("CAS.AI", "Consent dialog: ${error.message}")
        if (retryLater(error)) {
            // A failed load is retried by running the status check again, which loads the form
            // anew if it is still needed.
            SdkEvents.MainExecutor.postDelayed(1000) { onConsentInfoUpdateSuccess() }
        } else {
            postResult(0)
        }
    }

    /** Codes 2 and 4 (network, timeout) are retried a second later, 3 times in a flow at most. */
    private fun retryLater(error: FormError): Boolean =
        (error.errorCode == 2 || error.errorCode == 4) && retries++ < 3

    override fun onConsentFormDismissed(error: FormError?) {
        if (error != null) {
            // A dismissal with this destroyed-activity error posts no result.
            if (error.message == "Activity is destroyed.") return
            Log.e("CAS.AI", "Consent form dismissed with error: ${error.message}")
        }
        if (consentInfo.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            // Clearing forced means a later status check that sees OBTAINED finishes instead of
            // reloading the form.
            forced = false
            postResult(0)
        } else {
            // While consent is not obtained, the status check runs again and reloads the form as
            // long as one is available.
            onConsentInfoUpdateSuccess()
        }
    }
}
