/*
 * Wraps one IronSource InterstitialAd per load. loadAd destroys the previous ad, creates a new one
 * through createAd and listens to it, and the listener passes load, show, click and close to
 * AdAgent's callbacks. The AdInfo of the last load is kept for getAdInfo. Subclasses change only
 * createAd and the reward event, so the rewarded agent reuses this flow.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.ironsource.mediationsdk.ads.AdInfo
import com.ironsource.mediationsdk.ads.AdListener
import com.ironsource.mediationsdk.ads.InterstitialAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback

/** An interstitial mediated by IronSource; its load is IronSourceBidder's bid. */
internal open class IronSourceInterstitialAgent(placementId: String)
    : AdAgent(placementId), AdInfoSource, AdListener {

    private var ad: InterstitialAd? = null
    private var adInfo: AdInfo? = null
    private var callback: MediationCallback? = null

    override fun getAdInfo(): AdInfo? = adInfo

    override fun setCallback(callback: MediationCallback?) {
        this.callback = callback
    }

    /** The shown ad is told as the filling network's, when its config unit is known. */
    override val network: String get() = callback?.network ?: super.network

    /**
     * Called once per loadAd; a subclass overrides it to supply another ad class.
     */
    protected open fun createAd(): InterstitialAd = InterstitialAd(placementId)

    override fun loadAd() {
        ad?.destroy()
        adInfo = null
        ad = createAd().also {
            it.setListener(this)
            it.load()
        }
    }

    /**
     * Cached only if the base agrees and the IronSource ad reports ready, so a disposed or unready
     * ad counts as not cached.
     */
    override fun isAdCached(): Boolean = super.isAdCached() && ad?.isReady() == true

    /**
     * Copied to a local, so the null check and show use the same ad. A missing or unready ad
     * reports not-ready instead of calling show.
     */
    override fun showAd(activity: Activity) {
        val ad = ad
        if (ad == null || !ad.isReady()) onAdNotReadyToShow() else ad.show(activity)
    }

    override fun disposeAd() {
        super.disposeAd()
        ad?.destroy()
        ad = null
    }

    /**
     * adInfo is set before onAdLoaded(), so code notified by that call can read it.
     */
    override fun onAdLoaded(info: AdInfo) {
        adInfo = info
        onAdLoaded()
    }

    override fun onAdLoadFailed(error: IronSourceError) = IronSourceBannerUtils.reportLoadError(this, error)

    /**
     * Unlike the banner agent, display and close are reported as shown and closed.
     */
    override fun onAdDisplayed(info: AdInfo) = onAdShown()

    override fun onAdDisplayFailed(error: IronSourceError) = onShowError(error.errorMessage)

    override fun onAdClicked(info: AdInfo) = onAdClicked()

    override fun onAdClosed(info: AdInfo) = onAdClosed()
}
