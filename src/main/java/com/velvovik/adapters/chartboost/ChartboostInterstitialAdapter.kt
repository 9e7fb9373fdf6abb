/*
 * Interstitial variant of the full-screen adapter; each createAd call builds a new Interstitial
 * with this adapter as its callback and the optional Mediation.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback

internal class ChartboostInterstitialAdapter(
    location: String,
    private val mediation: Mediation?
) : ChartboostFullscreenAdapter(location), InterstitialCallback {

    override fun createAd(): Ad {
        return Interstitial(placementId, this, mediation)
    }
}
