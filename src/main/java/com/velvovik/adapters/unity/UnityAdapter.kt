package com.velvovik.adapters.unity

import ads.AdSize
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationCallback
import settings.AdSettings

/**
 * Unity Ads: starts the SDK with the game id that a Unity unit of the config gives
 * (`"gameId"`), and creates the banner agent and the fullscreen agent of interstitial and rewarded.
 */
class UnityAdapter : AdapterWrapper(), IUnityAdsInitializationListener {

    override fun initMain() {
        // Test mode only when Session.testAdMode is exactly true; null counts as false.
        UnityAds.initialize(findGameId(), Session.testAdMode == true, this)
    }

    /** The first game id of a Unity unit in the manager's config, or "" when none gives one. */
    private fun findGameId(): String =
        AdSettings.manager?.remoteConfig?.networkUnit("Unity", "gameId")?.optString("gameId").orEmpty()

    override fun onInitializationComplete() {
        onInitialized(0, null)
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
        // Sends the message, else the error's name; with both null, it sends null.
        onInitialized(5, message ?: error?.name)
    }

    override fun initBanner(info: MediationCallback, size: AdSize): BannerAgent = UnityBanner(info.identifier)

    override fun initInterstitial(info: MediationCallback): AdAgent = UnityInterstitial(info.identifier)

    /**
     * Interstitial and rewarded share one fullscreen agent class.
     */
    override fun initRewarded(info: MediationCallback): AdAgent = UnityInterstitial(info.identifier)
}
