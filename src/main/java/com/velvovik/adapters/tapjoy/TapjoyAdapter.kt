package com.velvovik.adapters.tapjoy

import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.MediationCallback
import settings.AdSettings

/**
 * Tapjoy's adapter: connects Tapjoy with the `sdkKey` of a Tapjoy unit in the manager's config and
 * creates a [TapjoyInterstitial] for interstitial and rewarded units (Tapjoy has no banner or bids).
 */
class TapjoyAdapter : AdapterWrapper() {

    override fun initMain() {
        // Already connected: success is reported at once, with no second connect.
        if (Tapjoy.isConnected()) {
            onInitialized(0, null)
            return
        }
        Tapjoy.connect(Session.contextService.getContext(), sdkKey(), object : TJConnectListener {
            override fun onConnectSuccess() = onInitialized(0, null)
            // Code 5 keeps Tapjoy's message, which may be null.
            override fun onConnectFailure(code: Int, message: String?) = onInitialized(5, message)
        })
    }

    /**
     * "" when no manager or no Tapjoy unit gives "sdkKey".
     */
    private fun sdkKey(): String =
        AdSettings.manager?.remoteConfig?.networkUnit("Tapjoy", "sdkKey")?.optString("sdkKey").orEmpty()

    override fun initInterstitial(info: MediationCallback): AdAgent = TapjoyInterstitial(info.identifier)

    /**
     * Rewarded units use the same interstitial class.
     */
    override fun initRewarded(info: MediationCallback): AdAgent = TapjoyInterstitial(info.identifier)
}
