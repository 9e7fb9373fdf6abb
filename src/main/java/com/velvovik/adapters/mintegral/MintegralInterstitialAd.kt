/*
 * Loads and shows a bid-won interstitial through MBBidNewInterstitialHandler and passes its
 * listener callbacks to the AdAgent base. requestAd schedules a load. loadAd creates the handler
 * with the stored bid token, mutes it when the settings ask for that, and keeps it for showAd.
 * Only onResourceLoadSuccess reports the ad as loaded, after copying the handler's requestId;
 * campaign success alone is ignored. showAd shows only a bid-ready handler and otherwise reports
 * not ready.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import com.velvovik.mediation.AdAgent
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

internal class MintegralInterstitialAd(
    private val ids: MBridgeIds
) : AdAgent(ids.unitId), NewInterstitialListener {

    private var interstitialHandler: MBBidNewInterstitialHandler? = null

    override fun loadAd() {
        val handler = MBBidNewInterstitialHandler(context, ids.placementId, ids.unitId)
        handler.setInterstitialVideoListener(this)
        // Muting is applied only when settings.isMuted is set. Otherwise the handler keeps its
        // defaults.
        if (settings.isMuted) {
            handler.playVideoMute(1)
        }
        handler.loadFromBid(ids.bidToken)
        interstitialHandler = handler
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun isAdCached(): Boolean {
        // Requires a handler, and disposeAd nulls it, so a disposed agent never reports a cached
        // ad.
        return super.isAdCached() && interstitialHandler != null
    }

    override fun onLoadCampaignSuccess(ids: MBridgeIds?) {
    }

    override fun onResourceLoadSuccess(ids: MBridgeIds?) {
        requestId = interstitialHandler?.requestId
        onAdLoaded()
    }

    override fun onResourceLoadFail(ids: MBridgeIds?, message: String) {
        val error = MintegralErrorMapper.fromMessage(message)
        onAdFailedWithMessage(error.message, error.code)
    }

    override fun onAdShow(ids: MBridgeIds?) {
        onAdShown()
    }

    override fun onShowFail(ids: MBridgeIds?, message: String?) {
        // A null SDK message is reported as "Internal".
        onShowError(message ?: "Internal")
    }

    override fun onAdClose(ids: MBridgeIds, info: RewardInfo?) {
        onAdClosed()
    }

    override fun onAdCloseWithNIReward(ids: MBridgeIds, info: RewardInfo) {
    }

    override fun onAdClicked(ids: MBridgeIds?) {
        onAdClicked()
    }

    override fun onVideoComplete(ids: MBridgeIds?) {
    }

    override fun onEndcardShow(ids: MBridgeIds?) {
    }

    override fun showAd(activity: Activity) {
        val handler = interstitialHandler
        // A handler that exists but is not bid-ready yet leads to onAdNotReadyToShow and is not
        // shown.
        if (handler != null && handler.isBidReady) {
            handler.showFromBid()
            return
        }
        onAdNotReadyToShow()
    }

    override fun disposeAd() {
        super.disposeAd()
        // The listener is cleared first, so the dropped handler no longer calls back into this
        // agent.
        interstitialHandler?.setInterstitialVideoListener(null)
        interstitialHandler = null
    }
}
