/*
 * Loads an Inneractive banner through an ad spot and exposes it as a BannerAgent view. requestAd
 * wires a view unit controller to a fresh spot and either loads a given ad id or requests by
 * placement. The request listener then binds the controller to a new RelativeLayout that becomes
 * the banner view. View events map to clicks, expanded state, impressions with revenue and display
 * errors, and disposeAd drops the controller and view and destroys the spot.
 */
package com.velvovik.adapters.exchange

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.velvovik.mediation.BannerAgent
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController

internal class InneractiveBannerAdapter(
    spotId: String,
    private val adId: String?
) : BannerAgent(spotId),
    InneractiveAdSpot.RequestListener,
    InneractiveAdViewEventsListenerWithImpressionData {

    private var bannerView: ViewGroup? = null
    private var adSpot: InneractiveAdSpot? = null
    private var unitController: InneractiveAdViewUnitController? = null

    /**
     * Marked expandable at construction; onAdExpanded and onAdCollapsed toggle the expanded state
     * afterwards.
     */
    init {
        setExpandable(true)
    }

    public override fun getBannerView(): ViewGroup? = bannerView

    fun setBannerView(view: ViewGroup?) {
        bannerView = view
    }

    /**
     * The controller is cleared here, so a success callback that still arrives finds a null
     * controller and reports a failure instead of binding a view.
     */
    override fun disposeAd() {
        super.disposeAd()
        unitController = null
        setBannerView(null)
        adSpot?.destroy()
        adSpot = null
    }

    override fun requestAd() {
        val controller = InneractiveAdViewUnitController()
        controller.setEventsListener(this)
        unitController = controller
        val spot = InneractiveAdSpotManager.get().createSpot()
        spot.addUnitController(controller)
        spot.setRequestListener(this)
        // When an ad id was given, the spot loads that ad directly; otherwise it requests a fresh
        // ad for the placement.
        if (adId != null) spot.loadAd(adId) else spot.requestAd(InneractiveAdRequest(placementId))
        // adSpot is set here and again on success; isAdCached also depends on the agent's own load
        // state.
        adSpot = spot
    }

    public override fun isAdCached(): Boolean {
        return super.isAdCached() && adSpot != null
    }

    override fun onAdClicked(spot: InneractiveAdSpot?) {
        onAdClicked()
    }

    override fun onAdCollapsed(spot: InneractiveAdSpot?) {
        setExpanded(false)
    }

    override fun onAdEnteredErrorState(
        spot: InneractiveAdSpot?,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        // Display errors are reported as failures with code 0; a null error yields a null message.
        onAdFailedWithMessage(error?.localizedMessage, 0)
    }

    override fun onAdExpanded(spot: InneractiveAdSpot?) {
        setExpanded(true)
    }

    override fun onAdImpression(spot: InneractiveAdSpot?) = Unit

    // The impression counts when the SDK reports it with its revenue, not at onShown.
    override fun hasDelayedImpression() = true

    override fun onAdImpression(spot: InneractiveAdSpot?, impression: ImpressionData) {
        setAdId(impression.creativeId)
        handleImpression(impression)
    }

    override fun onAdResized(spot: InneractiveAdSpot?) = Unit

    override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) = Unit

    override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) = Unit

    override fun onInneractiveFailedAdRequest(
        spot: InneractiveAdSpot?, error: InneractiveErrorCode?
    ) {
        handleError(error)
    }

    override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
        val controller = unitController
        // A null spot or controller, for example after disposeAd, is reported as a failure rather
        // than a load.
        if (spot == null || controller == null) {
            onAdFailedWithMessage("Request successful but ad is null", 0)
            return
        }
        // The layout takes the agent's layoutParams before the controller binds into it. adSpot is
        // reassigned to the ready spot before onAdLoaded, so isAdCached holds when the load is
        // reported.
        if (spot.isReady) {
            val layout = RelativeLayout(context)
            layout.layoutParams = layoutParams
            controller.bindView(layout)
            setBannerView(layout)
            this.adSpot = spot
            onAdLoaded()
        } else onAdFailedWithMessage("Request successful but ad is not ready", 1001)
    }
}
