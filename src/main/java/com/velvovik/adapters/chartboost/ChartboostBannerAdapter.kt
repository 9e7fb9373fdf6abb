/*
 * Wraps a Chartboost Banner as a BannerAgent. requestAd builds a sized Banner with this adapter as
 * its callback and starts caching it, the cache callback reports load or failure through
 * handleCacheError, and showPendingBanner shows the kept banner once. The showPending and cached
 * flags link these steps: requestAd arms showPending, showPendingBanner consumes it and marks the
 * banner cached, and releaseBanner clears the SDK cache only when that mark is set.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.mediation.BannerAgent

internal class ChartboostBannerAdapter(
    location: String,
    private val mediation: Mediation?
) : BannerAgent(location), BannerCallback {

    private var showPending = false
    private var cached = false

    /**
     * Maps size id 1 to LEADERBOARD and 2 to MEDIUM; any other value, including 0, falls back
     * to STANDARD.
     */
    private fun getBannerSize(): Banner.BannerSize {
        return when (getSizeId()) {
            1 -> Banner.BannerSize.LEADERBOARD
            2 -> Banner.BannerSize.MEDIUM
            else -> Banner.BannerSize.STANDARD
        }
    }

    /**
     * The flag is cleared first, so repeated release calls clear the SDK cache at most once per
     * show.
     */
    override fun releaseBanner() {
        if (cached) {
            cached = false
            banner?.clearCache()
        }
    }

    override fun showPendingBanner() {
        super.showPendingBanner()
        if (showPending) {
            showPending = false
            cached = true
            banner?.show()
        }
    }

    private var banner: Banner? = null

    fun setBannerView(banner: Banner?) {
        this.banner = banner
    }

    public override fun getBannerView(): Banner? {
        return banner
    }

    /**
     * Order matters here: the view goes to destroyTarget and its cache is released while the field
     * still holds it. Nulling the field first would pass null to destroyTarget and leave
     * releaseBanner nothing to clear.
     */
    override fun disposeAd() {
        super.disposeAd()
        destroyTarget(getBannerView())
        releaseBanner()
        setBannerView(null)
    }

    override fun onDestroyTarget(target: Any) {
        super.onDestroyTarget(target)
        if (target is Banner) target.detach()
    }

    override fun requestAd() {
        showPending = true
        val banner = Banner(context.applicationContext, placementId, getBannerSize(), this, mediation)
        if (banner.isCached()) onAdLoaded()
        else {
            banner.cache()
            setBannerView(banner)
        }
    }

    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        if (error == null) onAdClicked() else logWarning("Ad Click failed: ${error.code.name}")
    }

    /**
     * The ad id is recorded before the error is examined, so it is set on failures too.
     */
    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        setAdId(event.adID)
        handleCacheError(error)
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        setAdId(event.adID)
    }

    override fun onAdRequestedToShow(event: ShowEvent) = Unit

    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        if (error != null) logWarning("Show failed: ${error.code.name}")
    }
}
