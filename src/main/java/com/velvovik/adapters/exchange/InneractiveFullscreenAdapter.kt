/*
 * Loads and shows a full-screen Inneractive ad as an AdAgent. requestAd chains a video content
 * controller into a fullscreen unit controller, attaches that controller and the request listener
 * to a new spot, and loads by ad id or by placement. Success reports a load, and failures go
 * through handleError. showAd later takes the spot's selected unit controller to show it, while
 * event callbacks report clicks, dismissal, display errors, rewards and impressions with revenue.
 * The stored spot ties these together and is destroyed in disposeAd.
 */
package com.velvovik.adapters.exchange

import android.app.Activity
import com.velvovik.mediation.AdAgent
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

internal class InneractiveFullscreenAdapter(
    spotId: String,
    private val adId: String?
) : AdAgent(spotId),
    InneractiveAdSpot.RequestListener,
    InneractiveFullscreenAdEventsListenerWithImpressionData,
    InneractiveFullScreenAdRewardedListener {

    private var adSpot: InneractiveAdSpot? = null

    init {
        setExpandable(true)
    }

    override fun disposeAd() {
        super.disposeAd()
        // Destroy and reset run only when a spot exists, so a second disposeAd call does nothing
        // here beyond super.disposeAd.
        adSpot?.let {
            it.destroy()
            adSpot = null
        }
    }

    override fun requestAd() {
        val controller = InneractiveFullscreenVideoContentController()
        val unitController = InneractiveFullscreenUnitController()
        unitController.addContentController(controller)
        unitController.setEventsListener(this)
        // This adapter receives both the display events and the reward callback, which forwards to
        // onAdCompleted.
        unitController.setRewardedListener(this)

        val spot = InneractiveAdSpotManager.get().createSpot()
        // The spot is stored before loading, so disposeAd can destroy it even while a request is in
        // flight.
        adSpot = spot
        spot.addUnitController(unitController)
        spot.setRequestListener(this)
        if (adId != null) spot.loadAd(adId) else spot.requestAd(InneractiveAdRequest(placementId))
    }

    public override fun isAdCached(): Boolean {
        return super.isAdCached() && adSpot != null
    }

    override fun onAdClicked(spot: InneractiveAdSpot?) {
        onAdClicked()
    }

    override fun onAdDismissed(spot: InneractiveAdSpot?) {
        onAdClosed()
    }

    override fun onAdEnteredErrorState(
        spot: InneractiveAdSpot?,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        // Unlike the banner, a display error here is reported as a show error using the error's
        // string form, which is the text null when the error is null.
        onShowError(error.toString())
    }

    override fun onAdImpression(spot: InneractiveAdSpot?) = Unit

    // The impression counts when the SDK reports it with its revenue, not at onShown.
    override fun hasDelayedImpression() = true

    override fun onAdImpression(spot: InneractiveAdSpot?, impression: ImpressionData) {
        setAdId(impression.creativeId)
        // The shown report comes first, then revenue from the impression pricing via
        // handleImpression.
        onAdShown()
        handleImpression(impression)
    }

    override fun onAdRewarded(spot: InneractiveAdSpot?) = onAdCompleted()

    override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) = Unit

    override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) = Unit

    override fun onInneractiveFailedAdRequest(
        spot: InneractiveAdSpot?,
        error: InneractiveErrorCode?
    ) {
        handleError(error)
    }

    /**
     * Success reports a load directly without checking isReady; readiness is checked later in
     * showAd.
     */
    override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) = onAdLoaded()

    public override fun showAd(activity: Activity) {
        // Shows only when the selected unit controller is a fullscreen controller and the spot is
        // ready; otherwise onAdNotReadyToShow is reported.
        val controller = adSpot?.selectedUnitController as? InneractiveFullscreenUnitController
        if (controller != null && adSpot?.isReady == true) controller.show(activity)
        else onAdNotReadyToShow()
    }
}
