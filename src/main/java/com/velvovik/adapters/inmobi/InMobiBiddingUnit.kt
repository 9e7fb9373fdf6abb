package com.velvovik.adapters.inmobi

import android.content.Context
import androidx.annotation.MainThread
import com.velvovik.mediation.i
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus

internal class InMobiBiddingUnit(
    index: Int,
    data: com.velvovik.mediation.k_2,
    private val placementId: Long
) : com.velvovik.mediation.bidding.f(index, data, placementId.toString()) {

    interface BiddingAgent {
        @MainThread
        fun preload2(context: Context, bidding: InMobiBiddingUnit)
    }

    override fun W() = P()!!

    override fun M(request: com.velvovik.mediation.bidding.b_2) {
        Y(if (V() == 1) {
            BannerAgent(placementId, this)
        } else {
            InterstitialAgent(placementId, this)
        })

        val context = request.context
        // Preload errors are caught and reported through b0 rather than escaping the posted block.
        com.velvovik.sdk.base.c_2.a.e {
            try {
                (P() as BiddingAgent).preload2(context, this)
            } catch (t: Throwable) {
                com.velvovik.sdk.base.c_2.a.g { b0(t.toString()) }
            }
        }
    }

    fun onBidSuccess(agent: i, response: AdMetaInfo) {
        // Results from an agent that is no longer the current one are dropped.
        if (P() != agent) return
        // A success carries a NO_ERROR status, so both outcomes share one posting path.
        postBidResult(response, InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR))
    }

    fun onBidFailure(agent: i, response: InMobiAdRequestStatus) {
        if (P() != agent) return
        postBidResult(null, response)
    }

    private fun postBidResult(response: AdMetaInfo?, status: InMobiAdRequestStatus) {
        // The result is handled inside the c_2.a.g block, not inside the ad callback.
        com.velvovik.sdk.base.c_2.a.g { handleBidResult(response, status) }
    }

    private fun handleBidResult(response: AdMetaInfo?, status: InMobiAdRequestStatus) {
        if (response != null) {
            // The network name comes from bidInfo and falls back to "InMobi" when adSourceName is
            // missing.
            val network = response.bidInfo.optString("adSourceName", "InMobi")
            k0(network)
            j0(com.velvovik.mediation.bidding.c_2(response.bid))
            l0()
            C()
        } else {
            a0(InMobiUtils.toBidError(status))
        }
    }
}
