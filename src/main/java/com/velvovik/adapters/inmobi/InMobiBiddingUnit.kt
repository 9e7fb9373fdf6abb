/*
 * Runs an InMobi bid for one placement. onRequest picks a BannerAgent for ad type 1 and an
 * InterstitialAgent for any other type, then starts that agent's preload on the main executor. The
 * agent's listener reports the fetch through onBidSuccess or onBidFailure, which drop results from
 * any agent but the current one and post the result as an event. handleBidResult then sets the
 * network name and bid price and calls notifyBidReady, or reports a bid error. createAgent uses !!
 * on adAgent, so it throws if no agent has been set, as onRequest does.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import androidx.annotation.MainThread
import com.velvovik.mediation.AdAgent
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus

internal class InMobiBiddingUnit(
    adType: Int,
    data: com.velvovik.mediation.MediationCallback,
    private val placementId: Long
) : com.velvovik.mediation.bidding.BiddingUnit(adType, data, placementId.toString()) {

    interface BiddingAgent {
        @MainThread
        fun preload(context: Context, bidding: InMobiBiddingUnit)
    }

    override fun createAgent() = adAgent!!

    override fun onRequest(request: com.velvovik.mediation.bidding.BidRequestFormatter) {
        setAdAgent(if (adType == 1) {
            BannerAgent(placementId, this)
        } else {
            InterstitialAgent(placementId, this)
        })

        val context = request.context
        // Preload errors are caught and reported through onBidFailed rather than escaping the posted block.
        com.velvovik.sdk.base.SdkEvents.MainExecutor.execute {
            try {
                (adAgent as BiddingAgent).preload(context, this)
            } catch (t: Throwable) {
                // The thrown error's text becomes the failure message, and both numeric arguments
                // are zero.
                com.velvovik.sdk.base.SdkEvents.post { onBidFailed(t.toString(), 0, 0) }
            }
        }
    }

    fun onBidSuccess(agent: AdAgent, response: AdMetaInfo) {
        if (adAgent != agent) return
        postBidResult(response, InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR))
    }

    fun onBidFailure(agent: AdAgent, status: InMobiAdRequestStatus) {
        if (adAgent != agent) return
        postBidResult(null, status)
    }

    private fun postBidResult(response: AdMetaInfo?, status: InMobiAdRequestStatus) {
        // The result is handled inside the SdkEvents.post block, not inside the ad callback.
        com.velvovik.sdk.base.SdkEvents.post { handleBidResult(response, status) }
    }

    private fun handleBidResult(response: AdMetaInfo?, status: InMobiAdRequestStatus) {
        if (response != null) {
            setNetworkName(response.bidInfo.optString("adSourceName", "InMobi"))
            bid = com.velvovik.mediation.bidding.BidPrice(response.bid)
            notifyBidReady()
        } else {
            onBidFailed(InMobiUtils.toBidError(status))
        }
    }
}
