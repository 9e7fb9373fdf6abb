package com.velvovik.adapters.yandex

import com.velvovik.mediation.BannerAgent
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

/**
 * A Yandex banner of the container's size; a new view is built on each load. The SDK's onAdLoaded
 * and onAdClicked are AdAgent's own; the impression with its revenue comes from the SDK.
 */
internal class YandexBannerAgent(placementId: String) : BannerAgent(placementId), BannerAdEventListener {

    private var banner: BannerAdView? = null

    override fun getBannerView(): BannerAdView? = banner

    /**
     * The impression is reported through onImpression below.
     */
    override fun hasDelayedImpression() = true

    override fun loadAd() {
        // The view of the previous load is destroyed before a new one replaces it, so no two
        // banners stay alive.
        destroyTarget(banner)
        // requiredSize is read once, so the view gets one consistent width and height.
        val size = requiredSize
        banner = BannerAdView(context).apply {
            setAdUnitId(placementId)
            setAdSize(BannerAdSize(size.width, size.height))
            setBannerAdEventListener(this@YandexBannerAgent)
            loadAd(toAdRequest())
        }
    }

    override fun disposeAd() {
        // After dispose the view is destroyed and cleared, so getBannerView returns null.
        super.disposeAd()
        destroyTarget(banner)
        banner = null
    }

    override fun onDestroyTarget(target: Any) {
        (target as? BannerAdView)?.destroy()
    }

    override fun onAdFailedToLoad(error: AdRequestError) = handleAdRequestError(error)

    override fun onImpression(data: ImpressionData?) = handleImpressionData(data)
}
