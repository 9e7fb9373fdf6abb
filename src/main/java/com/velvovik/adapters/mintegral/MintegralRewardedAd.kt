/*
 * Loads and shows a bid-won rewarded video through MBBidRewardVideoHandler and passes its
 * callbacks to the AdAgent base. loadAd builds the handler with the stored bid token and optional
 * mute. Only onVideoLoadSuccess reports the ad as loaded, after copying the handler's requestId.
 * showAd needs a bid-ready handler, and disposeAd detaches the listener and drops the handler.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import com.velvovik.mediation.AdAgent
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

internal class MintegralRewardedAd(
    private val ids: MBridgeIds
) : AdAgent(ids.unitId), RewardVideoListener {

    /**
     * Non-null from loadAd until disposeAd. isAdCached and showAd depend on it.
     */
    private var rewardVideoHandler: MBBidRewardVideoHandler? = null

    override fun loadAd() {
        val handler = MBBidRewardVideoHandler(context, ids.placementId, ids.unitId)
        handler.setRewardVideoListener(this)
        if (settings.isMuted) {
            handler.playVideoMute(1)
        }
        handler.loadFromBid(ids.bidToken)
        rewardVideoHandler = handler
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && rewardVideoHandler != null
    }

    /**
     * Campaign data alone does not count as loaded, so the agent waits for the video callback.
     */
    override fun onLoadSuccess(ids: MBridgeIds) {
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds) {
        requestId = rewardVideoHandler?.requestId
        onAdLoaded()
    }

    override fun onVideoLoadFail(ids: MBridgeIds, message: String) {
        val error = MintegralErrorMapper.fromMessage(message)
        onAdFailedWithMessage(error.message, error.code)
    }

    override fun onAdShow(ids: MBridgeIds) {
        onAdShown()
    }

    override fun onAdClose(ids: MBridgeIds, result: RewardInfo) {
        // Completion is reported before closing and only for a fully watched view. A view that was
        // not completed just closes.
        if (result.isCompleteView){
            onAdCompleted()
        }
        onAdClosed()
    }

    override fun onShowFail(ids: MBridgeIds, message: String?) {
        // A null message becomes "Internal".
        onShowError(message ?: "Internal")
    }

    override fun onVideoAdClicked(ids: MBridgeIds) {
        onAdClicked()
    }

    override fun onVideoComplete(ids: MBridgeIds) {
    }

    override fun onEndcardShow(ids: MBridgeIds) {
    }

    override fun showAd(activity: Activity) {
        val handler = rewardVideoHandler
        // Without a handler that is bid-ready, onAdNotReadyToShow is reported and nothing is
        // shown.
        if (handler != null && handler.isBidReady) {
            handler.showFromBid()
            return
        }
        onAdNotReadyToShow()
    }

    override fun disposeAd() {
        super.disposeAd()
        rewardVideoHandler?.setRewardVideoListener(null)
        rewardVideoHandler = null
    }
}
