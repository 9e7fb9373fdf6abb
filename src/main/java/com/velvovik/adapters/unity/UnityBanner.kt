/*
 * Wraps a Unity Ads BannerView as a BannerAgent. requestAd only schedules a load. loadAd then
 * builds a new view sized from the size id, stores it and starts loading with this object as
 * listener. The view's callbacks become the agent's loaded, failed, click and impression events. A
 * failed load and disposeAd both destroy the current view through destroyTarget.
 */
package com.velvovik.adapters.unity

import com.velvovik.mediation.BannerAgent
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class UnityBanner(placement: String) : BannerAgent(placement), BannerView.IListener {

    init {
        setDestroyWithActivity(true)
    }

    private var banner: BannerView? = null

    override fun getBannerView(): BannerView? {
        return banner
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun disposeAd() {
        super.disposeAd()
        // Destroyed before the field is cleared, because getBannerView reads that field.
        destroyTarget(getBannerView())
        setBanner(null)
    }

    /**
     * This receives whatever destroyTarget was given. An object that is not a BannerView is
     * handled by the base class only.
     */
    override fun onDestroyTarget(ad: Any) {
        super.onDestroyTarget(ad)
        (ad as? BannerView)?.destroy()
    }

    override fun loadAd() {
        // Size id 1 picks leaderboard and 2 picks 300 by 250. Every other id, including 0, falls
        // back to the standard size.
        val size = when (getSizeId()) {
            1 -> UnityBannerSize.leaderboard // Leaderboard
            2 -> UnityBannerSize(300, 250) // MREC
            else -> UnityBannerSize.standard // BANNER
        }
        val view = BannerView(findActivity(), getPlacementId(), size)
        // The view is stored before load is called. getBannerView returns it while it loads, so
        // the failure callback can find and destroy it.
        setBanner(view)
        view.listener = this
        view.load()
    }

    override fun onBannerLoaded(bannerAdView: BannerView) {
        onAdLoaded()
    }

    override fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo?) {
        // A failed view is destroyed and dropped, so getBannerView returns null until the next load
        // builds a fresh view.
        destroyTarget(getBannerView())
        setBanner(null)
        // A null error info fails with a fixed text. NO_FILL maps to load code 3, and every other
        // code passes the SDK's own message.
        if (errorInfo == null) onAdFailedWithMessage("Unknown error")
        else if (errorInfo.errorCode == BannerErrorCode.NO_FILL) {
            onAdFailedToLoad(3)
        } else onAdFailedWithMessage(errorInfo.errorMessage)
    }

    override fun onBannerClick(bannerAdView: BannerView) {
        onAdClicked()
    }

    override fun onBannerLeftApplication(bannerAdView: BannerView) {}

    override fun onBannerShown(bannerAdView: BannerView) {
        onAdImpression()
    }

    fun setBanner(value: BannerView?) {
        banner = value
    }
}
