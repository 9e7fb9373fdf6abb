/*
 * Loads a Vungle native ad and shows it as a banner. requestAd creates a w_2 for the placement and
 * starts it with this object as listener. On success, the native ad is wrapped in a
 * VungleNativeAd, and that wrapper's view becomes the banner view. disposeAd destroys the wrapper
 * through destroyTarget and drops the view. Load errors and play errors both go to reportError.
 */
package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.SdkEvents
import com.vungle.warren.AdConfig
import com.vungle.warren.error.a_2
import com.vungle.warren.w_2
import com.vungle.warren.y_2

internal class VungleNativeLoader(placement: String, private val adMarkup: String?) : BannerAgent(placement), y_2 {

    private var nativeAdHelper: VungleNativeAd? = null
    private var adView: View? = null

    override fun getBannerView(): View? {
        return adView
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyTarget(nativeAdHelper)
        nativeAdHelper = null
        setAdView(null)
    }

    override fun creativeId(id: String?) {
        setAdId(id)
    }

    override fun onDestroyTarget(ad: Any) {
        super.onDestroyTarget(ad)
        (ad as? VungleNativeAd)?.destroy()
    }

    override fun requestAd() {
        w_2(getContext(), getPlacementId()).v(AdConfig(), adMarkup, this)
    }

    override fun onNativeAdLoaded(nativeAd: w_2?) {
        nativeAd?.let {
            // Building the view is posted to the main executor with a delay of 10 instead of
            // running inside the callback. A null ad fails at once with load code 3.
            SdkEvents.MainExecutor.postDelayed(10) {
                val adHelper = VungleNativeAd(nativeAd)
                setAdView(adHelper.createView(this, getAdViewSize()))
                // The wrapper is kept only when createView produced a view. disposeAd then
                // destroys only a wrapper whose view was set.
                if (getBannerView() != null) {
                    nativeAdHelper = adHelper
                }
            }
        } ?: onAdFailedToLoad(3)
    }

    override fun onAdLoadError(placementId: String?, error: a_2?) {
        VungleErrors.reportError(this, error)
    }

    override fun onAdClick(placementId: String?) {
        onAdClicked()
    }

    override fun onAdImpression(placementId: String?) {
        onAdShown()
    }

    override fun onAdLeftApplication(placementId: String?) {
    }

    override fun onAdPlayError(placementId: String?, error: a_2?) {
        VungleErrors.reportError(this, error)
    }

    fun setAdView(value: View?) {
        adView = value
    }
}
