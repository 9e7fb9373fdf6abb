package com.velvovik.adapters.exchange

import ads.AdSize
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationCallback

/**
 * The Inneractive network, found by AdapterRegistry under "Inneractive": it starts the SDK and
 * creates the banner and fullscreen agents for a unit's spot id, and for its "adId" when the unit
 * gives one (that ad is then loaded directly).
 */
class InneractiveAdapter : AdapterWrapper() {

    override fun initMain() {
        // Code 0 on success, 5 with the error's text otherwise.
        InneractiveAdManager.initialize(Session.contextService.getContext()) { error ->
            if (error == null) onInitialized(0, null) else onInitialized(5, error.toString())
        }
    }

    override fun initBanner(info: MediationCallback, size: AdSize): BannerAgent =
        InneractiveBannerAdapter(info.identifier, adId(info))

    override fun initInterstitial(info: MediationCallback): AdAgent =
        InneractiveFullscreenAdapter(info.identifier, adId(info))

    /**
     * Interstitial and rewarded share one fullscreen agent class.
     */
    override fun initRewarded(info: MediationCallback): AdAgent =
        InneractiveFullscreenAdapter(info.identifier, adId(info))

    /**
     * optString gives "" for a missing key, so an absent or empty "adId" both become null.
     */
    private fun adId(info: MediationCallback): String? =
        info.settings.optString("adId").ifEmpty { null }
}
