/*
 * Loads an IronSource BannerAd for the placement and passes its load, failure, display error and
 * click to BannerAgent's callbacks. It keeps the AdInfo of the last successful load for getAdInfo.
 * network names the callback given through setCallback, and the base name until one is set.
 */
package com.velvovik.adapters.ironsource

import com.ironsource.mediationsdk.ads.AdInfo
import com.ironsource.mediationsdk.ads.AdListener
import com.ironsource.mediationsdk.ads.BannerAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationCallback

/** A banner mediated by IronSource; its load is IronSourceBidder's bid. */
internal class IronSourceBannerAgent(placementId: String)
    : BannerAgent(placementId), AdInfoSource, AdListener {

    private var banner: BannerAd? = null
    private var adInfo: AdInfo? = null
    private var callback: MediationCallback? = null

    override fun getAdInfo(): AdInfo? = adInfo

    override fun setCallback(callback: MediationCallback?) {
        this.callback = callback
    }

    override val network: String get() = callback?.network ?: super.network

    override fun getBannerView(): BannerAd? = banner

    /**
     * Each load destroys the previous banner and clears adInfo first, so getAdInfo never returns
     * an earlier ad's info. The new view takes the agent's layoutParams and a size chosen from its
     * sizeId.
     */
    override fun loadAd() {
        banner?.destroy()
        adInfo = null
        banner = BannerAd(findActivity(), placementId, IronSourceBannerUtils.getBannerSize(this)).also {
            it.layoutParams = layoutParams
            it.setListener(this)
            it.load()
        }
    }

    /**
     * Base disposal runs first, then the IronSource view is destroyed and dropped; adInfo is left
     * as it was.
     */
    override fun disposeAd() {
        super.disposeAd()
        banner?.destroy()
        banner = null
    }

    /**
     * adInfo is stored before onAdLoaded(), so whatever that call notifies can already read it.
     */
    override fun onAdLoaded(info: AdInfo) {
        adInfo = info
        onAdLoaded()
    }

    override fun onAdLoadFailed(error: IronSourceError) = IronSourceBannerUtils.reportLoadError(this, error)

    /**
     * Display and close do nothing here; only a display failure and a click are passed on.
     */
    override fun onAdDisplayed(info: AdInfo) {}

    override fun onAdDisplayFailed(error: IronSourceError) = onShowError(error.errorMessage)

    override fun onAdClicked(info: AdInfo) = onAdClicked()

    override fun onAdClosed(info: AdInfo) {}
}
