/*
 * Drives a Vungle interstitial through the static Vungle API, keyed by placement id. requestAd
 * reports loaded at once when Vungle can already play the placement. Otherwise it starts a load
 * with this object as listener. showAd plays the ad with this object as play listener. Each
 * callback acts only when its placement id matches this agent, and errors go to reportError.
 */
package com.velvovik.adapters.vungle

import android.app.Activity
import com.velvovik.mediation.AdAgent
import com.vungle.warren.AdConfig
import com.vungle.warren.Vungle
import com.vungle.warren.b0_2
import com.vungle.warren.error.a_2
import com.vungle.warren.s_2
import settings.AdSettings

internal class VungleInterstitial(placement: String, private val adMarkup: String?)
    : AdAgent(placement), s_2, b0_2 {

    override fun creativeId(id: String?) {
        setAdId(id)
    }

    override fun requestAd() {
        // An ad that is already playable is reported loaded without a new load request.
        if (Vungle.canPlayAd(getPlacementId(), adMarkup)) {
            onAdLoaded()
        } else Vungle.loadAd(getPlacementId(), adMarkup, AdConfig(), this)
    }

    override fun onAdStart(placementId: String?) {
        if (placementId == getPlacementId()) onAdShown()
    }

    override fun onAdEnd(placementId: String?) {
        if (placementId == getPlacementId()) onAdClosed()
    }

    override fun onAdEnd(placementId: String?, completed: Boolean, clicked: Boolean) {
    }

    override fun onAdLoad(placementId: String?) {
        if (placementId == getPlacementId()) onAdLoaded()
    }

    override fun onAdRewarded(placementId: String?) {
        // A rewarded callback is reported as completion of this interstitial.
        if (placementId == getPlacementId()) onAdCompleted()
    }

    override fun onError(placementId: String?, error: a_2?) {
        if (placementId == getPlacementId()) {
            VungleErrors.reportError(this, error)
        }
    }

    override fun onAdClick(placementId: String?) {
        if (placementId == getPlacementId()) onAdClicked()
    }

    override fun onAdLeftApplication(placementId: String?) {
    }

    override fun onAdViewed(placementId: String?) {
    }

    override fun showAd(activity: Activity) {
        // Playability is checked again at show time, so a loaded ad that can no longer play
        // reports not-ready.
        if (!Vungle.canPlayAd(getPlacementId(), adMarkup)) {
            onAdNotReadyToShow()
            return
        }

        val adConfig = AdConfig()
        // A fresh config is built for each show and given the current AdSettings.isMuted value
        // through d.
        adConfig.d(AdSettings.isMuted)
        Vungle.playAd(getPlacementId(), adMarkup, adConfig, this)
    }
}
