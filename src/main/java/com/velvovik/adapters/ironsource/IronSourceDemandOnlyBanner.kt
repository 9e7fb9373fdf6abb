/*
 * Shows an IronSource demand-only banner for one instance id. loadAd builds and loads a layout,
 * and the listener callbacks report load, click and failure. The loaded flag decides whether the
 * SDK banner still has to be destroyed. The first registered impression tears the banner down and
 * reports a failed request with code 1001, so each load serves one impression. disposeAd releases
 * the SDK banner and drops the layout.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.BannerAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal class IronSourceDemandOnlyBanner(instanceId: String)
    : BannerAgent(instanceId), ISDemandOnlyBannerListener {

    private var bannerLayout: ISDemandOnlyBannerLayout? = null
    /**
     * Set only in onBannerAdLoaded and cleared only in destroyBanner.
     */
    private var bannerLoaded = false

    private fun destroyBanner() {
        // Guard keeps destroyISDemandOnlyBanner to one call per successful load, since impression
        // and disposeAd can both reach it.
        if (bannerLoaded) {
            bannerLoaded = false
            IronSource.destroyISDemandOnlyBanner(placementId)
        }
    }

    override fun onImpressionRegistered() {
        destroyBanner()
        onRequestFailed("Impression done", 1001, 0)
    }

    fun setBannerLayout(layout: ISDemandOnlyBannerLayout?) {
        bannerLayout = layout
    }

    override fun getBannerView(): ISDemandOnlyBannerLayout? {
        return bannerLayout
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyBanner()
        setBannerLayout(null)
    }

    override fun loadAd() {
        val size = IronSourceBannerUtils.getBannerSize(this)
        val banner = IronSource.createBannerForDemandOnly(findActivity(), size)
        banner.layoutParams = layoutParams
        // The listener is attached before the load starts so that no load callback is missed.
        banner.setBannerDemandOnlyListener(this)
        IronSource.loadISDemandOnlyBanner(banner.activity, banner, placementId)
        // The layout is kept even before load succeeds, letting disposeAd clear it in every case.
        setBannerLayout(banner)
    }

    override fun onBannerAdLoaded(instanceId: String?) {
        bannerLoaded = true
        onAdLoaded()
    }

    override fun onBannerAdLeftApplication(instanceId: String?) {
    }

    override fun onBannerAdClicked(instanceId: String?) {
        onAdClicked()
    }

    override fun onBannerAdShown(instanceId: String?) {
    }

    override fun onBannerAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        IronSourceBannerUtils.reportLoadError(this, error)
    }
}
