/*
 * Shared base for full-screen Chartboost ads: subclasses supply the SDK Ad through createAd,
 * requestAd starts caching it, and the SDK callbacks are mapped onto the agent's load, show,
 * click, impression and close reports. The held ad links the steps: requestAd sets it, isAdCached
 * and showAd check it, and disposeAd clears its cache and drops it.
 */
package com.velvovik.adapters.chartboost

import android.app.Activity
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.DismissibleAdCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.mediation.AdAgent

abstract class ChartboostFullscreenAdapter(location: String
) : AdAgent(location), DismissibleAdCallback {

    private var ad: Ad? = null

    protected abstract fun createAd(): Ad

    final override fun disposeAd() {
        super.disposeAd()
        ad?.clearCache()
        ad = null
    }

    override fun requestAd() {
        val ad = createAd()
        // An already cached ad reports loaded without being kept, so ad stays null and isAdCached
        // returns false for it.
        if (ad.isCached()) onAdLoaded()
        else {
            ad.cache()
            this.ad = ad
        }
    }

    public final override fun isAdCached(): Boolean {
        return super.isAdCached() && ad != null
    }

    final override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        if (error == null) onAdClicked() else logWarning("Ad click failed: ${error.code.name}")
    }

    final override fun onAdDismiss(event: DismissEvent) = onAdClosed()

    final override fun onAdShown(event: ShowEvent, error: ShowError?) {
        if (error != null) onShowError("${error.code.name} ${error.exception}")
    }

    final override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        handleCacheError(error)
    }

    /**
     * The impression callback is what reports the ad as shown; the SDK's shown callback only
     * reports show errors.
     */
    final override fun onImpressionRecorded(event: ImpressionEvent) {
        setAdId(event.adID)
        onAdShown()
    }

    final override fun onAdRequestedToShow(event: ShowEvent) = Unit

    /**
     * Show is called only when the held ad exists and the SDK also reports it cached; otherwise
     * the agent hears onAdNotReadyToShow.
     */
    public final override fun showAd(activity: Activity) {
        val ad = ad
        if (ad != null && ad.isCached()) ad.show() else onAdNotReadyToShow()
    }
}
