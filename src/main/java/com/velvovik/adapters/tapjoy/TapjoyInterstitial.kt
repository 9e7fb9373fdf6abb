/*
 * Adapts one Tapjoy placement to the AdAgent lifecycle. requestAd fetches the placement for this
 * zone and asks it for content. The SDK then answers through the placement and video listener
 * methods, which become the agent's load, failure, shown, clicked, completed and closed events.
 * The placement field is shared by the request, the cache check and showAd. Showing therefore
 * needs a request that stored a placement whose content has become ready.
 */
package com.velvovik.adapters.tapjoy

import android.app.Activity
import com.velvovik.mediation.AdAgent
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJPlacementVideoListener
import com.tapjoy.Tapjoy

internal class TapjoyInterstitial(zone: String) : AdAgent(zone), TJPlacementListener,
    TJPlacementVideoListener {

    private var placement: TJPlacement? = null

    override fun requestAd() {
        // Without a Tapjoy connection no placement is looked up, and the request fails at once.
        if (!Tapjoy.isConnected()) {
            onAdFailedWithMessage("Not initialized")
            return
        }
        Tapjoy.setActivity(findActivity())
        val placement = Tapjoy.getPlacement(getPlacementId(), this)
        // The field is stored before the null check, so a failed lookup leaves it null and
        // isAdCached returns false.
        this.placement = placement
        if (placement == null) {
            onAdFailedWithMessage("Placement not found", 6)
            return
        }
        placement.setVideoListener(this)
        placement.requestContent()
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && placement != null
    }

    /**
     * A successful request does not report a load by itself, because onAdLoaded waits for
     * onContentReady. This method only fails with load code 3 when there is no stored placement or
     * it has no content available.
     */
    override fun onRequestSuccess(placement: TJPlacement) {
        val current = this.placement
        if (current == null || !current.isContentAvailable()) {
            onAdFailedToLoad(3)
        }
    }

    override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
        // Error code 204 is handled like an empty response, with load code 3. Any other error
        // passes its own message, and a null error gets a fixed text.
        if (error?.code == 204) {
            onAdFailedToLoad(3)
        } else if (error != null) {
            onAdFailedWithMessage(error.message)
        } else onAdFailedWithMessage("Unknown Error")
    }

    override fun onPurchaseRequest(
        placement: TJPlacement?,
        actionRequest: TJActionRequest?,
        productId: String?
    ) {

    }

    override fun onRewardRequest(
        placement: TJPlacement?,
        actionRequest: TJActionRequest?,
        itemId: String?,
        quantity: Int
    ) {

    }

    override fun onContentReady(placement: TJPlacement) {
        onAdLoaded()
    }

    override fun onContentShow(placement: TJPlacement) {
        onAdShown()
    }

    override fun onContentDismiss(placement: TJPlacement) {
        onAdClosed()
    }

    override fun onVideoStart(placement: TJPlacement) {}

    override fun onVideoComplete(placement: TJPlacement) {
        onAdCompleted()
    }

    override fun onVideoError(placement: TJPlacement?, error: String?) {
        onShowError(error ?: "Internal")
    }

    override fun onClick(placement: TJPlacement?) {
        onAdClicked()
    }

    override fun showAd(activity: Activity) {
        val placement = this.placement
        // Showing checks isContentReady rather than isContentAvailable. Content that exists but is
        // not ready reports not-ready instead of calling showContent.
        if (placement == null || !placement.isContentReady()) {
            onAdNotReadyToShow()
            return
        }
        // The activity passed to showAd replaces the one set during requestAd.
        Tapjoy.setActivity(activity)
        placement.showContent()
    }
}
