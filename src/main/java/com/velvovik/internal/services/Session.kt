package com.velvovik.internal.services

import android.app.Activity
import android.content.Context
import com.velvovik.internal.consent.ConsentManager
import com.velvovik.mediation.PrivacySettings
import com.velvovik.sdk.base.SdkEvents
import settings.AdSettings
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** The process-wide state of the library. */
object Session {

    /** Debug logs, from AdSettings.debugMode. */
    val isDebugMode: Boolean get() = AdSettings.debugMode

    /** Test ad mode: set from the manager's config; null when no config said. */
    @Volatile
    var testAdMode: Boolean? = null

    /**
     * English symbols keep the decimal point a '.' in every locale. Up to six decimals are kept
     * and trailing zeros dropped: 1.50 gives "1.5", and 0.1234567 gives "0.123457".
     */
    val formatForPrice = DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH))

    val tracker = Tracker()

    val privacy = PrivacySettings()

    val contextService = ContextService()

    val networkState = NetworkState(contextService)

    /** Presents the consent flow: automatically with the manager's settings, or when the app asks. */
    val consentManager = ConsentManager()

    /** Told when a fullscreen ad closes. */
    var closeObserver: CloseObserver? = null

    /** Revenue of this session's impressions, in USD. */
    var revenue = 0.0
        private set

    private var deviceInfo: DeviceInfo? = null

    private val postponed = ArrayList<Runnable>()

    val isAppPaused: Boolean get() = contextService.isAppPaused

    fun initialize(context: Context) {
        contextService.attach(context)
    }

    /**
     * Synchronized so that concurrent reports are not lost in the read-add-write.
     */
    @Synchronized
    fun addRevenue(value: Double) {
        revenue += value
    }

    fun getDeviceInfo(): DeviceInfo {
        // Built on first use. Before initialize has attached a context, this throws
        // IllegalStateException.
        return deviceInfo ?: DeviceInfo(contextService.getContext()).also { deviceInfo = it }
    }

    /** The Activity the app gave for its UI, used from now on as the one in front. */
    fun updateActivity(activity: Activity) {
        contextService.setActivity(activity)
    }

    /**
     * Told when a consent flow ends: under CCPA the user's answer is also the US privacy state
     * (accepted allows the sale of data, denied opts out of it).
     */
    fun updateConsentState() {
        if (privacy.regulationType != "ccpa") return
        when (privacy.userConsentState) {
            // Any other consent state leaves usPrivacy as it was.
            1 -> privacy.usPrivacy = 2
            2 -> privacy.usPrivacy = 1
        }
    }

    /**
     * Empty when there is no manager, user data or user id.
     */
    fun getUserId(): String = AdSettings.manager?.userData?.userId ?: ""

    /**
     * While the app is in the background the request is kept and run again on resume; returns true
     * when it was kept.
     */
    @Synchronized
    fun postponeRequest(task: Runnable): Boolean {
        if (!isAppPaused) return false
        // The same task is kept only once, so repeated requests in the background run once on
        // resume.
        if (!postponed.contains(task)) postponed.add(task)
        return true
    }

    @Synchronized
    fun onAppResumed() {
        // Each kept task is handed to SdkEvents once, and the list is then emptied.
        for (task in postponed) SdkEvents.post(task)
        postponed.clear()
    }

    fun interface CloseObserver {
        fun onAdClosed()
    }
}
