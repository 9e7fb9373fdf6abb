package com.velvovik.adapters.mintegral

import android.app.Activity
import com.velvovik.mediation.AdAgent
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

/**
 * The interstitial loads from ids.bidToken, which MintegralBiddingAd sets to the winning ad
 * markup.
 */
internal class MintegralInterstitialAd(
    private val ids: MBridgeIds
) : AdAgent(ids.unitId), NewInterstitialListener {

    private var interstitialHandler: MBBidNewInterstitialHandler? = null

    override fun loadAd() {
        val handler = MBBidNewInterstitialHandler(context, ids.placementId, ids.unitId)
        handler.setInterstitialVideoListener(this)
        // Video is muted only when settings ask for it. Otherwise the SDK default is kept.
        if (settings.isMuted) {
            handler.playVideoMute(1)
        }
        handler.loadFromBid(ids.bidToken)
        interstitialHandler = handler
    }

    override fun requestAd() {
        scheduleLoad()
    }

    /**
     * dispose clears the handler, so a disposed agent never reports loaded.
     */
    override fun isAdCached(): Boolean {
        return super.isAdCached() && interstitialHandler != null
    }

    override fun onLoadCampaignSuccess(p0: MBridgeIds?) {
    }

    /**
     * Loaded is reported only after resources load. Campaign success alone is ignored, so show
     * waits for assets.
     */
    override fun onResourceLoadSuccess(p0: MBridgeIds?) {
        requestId = interstitialHandler?.requestId
        onAdLoaded()
    }

    override fun onResourceLoadFail(p0: MBridgeIds?, message: String) {
        val error = MintegralErrorMapper.fromMessage(message)
        onAdFailedWithMessage(error.message, error.code)
    }

    override fun onAdShow(p0: MBridgeIds?) {
        onAdShown()
    }

    override fun onShowFail(p0: MBridgeIds?, message: String?) {
        // A null failure message is replaced with "Internal".
        onShowError(message ?: "Internal")
    }

    override fun onAdClose(p0: MBridgeIds, p1: RewardInfo?) {
        onAdClosed()
    }

    override fun onAdCloseWithNIReward(p0: MBridgeIds, p1: RewardInfo) {
    }

    override fun onAdClicked(p0: MBridgeIds?) {
        onAdClicked()
    }

    override fun onVideoComplete(p0: MBridgeIds?) {
    }

    override fun onEndcardShow(p0: MBridgeIds?) {
    }

    override fun showAd(activity: Activity) {
        val handler = interstitialHandler
        // Shows only when the handler exists and the SDK reports the bid ready. Otherwise the
        // not-ready callback fires.
        if (handler != null && handler.isBidReady) {
            handler.showFromBid()
            return
        }
        onAdNotReadyToShow()
    }

    override fun disposeAd() {
        super.disposeAd()
        // Detaches the listener so late SDK callbacks no longer reach this agent.
        interstitialHandler?.setInterstitialVideoListener(null)
        interstitialHandler = null
    }
}
