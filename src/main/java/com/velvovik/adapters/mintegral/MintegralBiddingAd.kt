/*
 * Runs one bid request per onRequest and turns its result into a BidResult or a bid failure for
 * the BiddingUnit base, then creates the agent that loads the won bid. onRequest clears the bid
 * token in the shared MBridgeIds, arms the notice flag and asks a BidManager built with or without
 * a banner size. postBidResult moves the SDK's success or failure callback onto the main executor.
 * A usable response writes its markup into the MBridgeIds that createAgent hands to every agent,
 * and the response is kept for sendNotice. sendNotice reports a win once, or a loss with a reason
 * code followed by clearing.
 */
package com.velvovik.adapters.mintegral

import android.content.Context
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.bidding.BidRequestFormatter
import com.velvovik.mediation.bidding.BidResult
import com.velvovik.mediation.bidding.BiddingNotice
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.SdkEvents.MainExecutor
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds
import org.json.JSONObject

internal class MintegralBiddingAd(
    adType: Int,
    unit: MediationCallback,
    private val mbIds: MBridgeIds,
    private val bannerSize: BannerSize?
) : BiddingUnit(adType, unit, mbIds.unitId), BidListennning {

    /**
     * Application context from the latest request, used for the win and loss notices.
     */
    private var context: Context? = null
    private var bidResponse: BidResponsed? = null
    /**
     * True from onRequest until the first win notice or received loss. A later win only sends back
     * a warning.
     */
    private var noticePending: Boolean = false

    override fun onRequest(request: BidRequestFormatter) {
        // Clears the token from any earlier bid, so an agent built before this bid succeeds does
        // not load the previous markup.
        mbIds.bidToken = ""
        noticePending = true
        context = request.context.applicationContext

        // A floor of zero or less is sent as null, which means no floor is passed.
        val bidFloor = if (request.getBidFloor() > 0) request.getFormattedBidFloor() else null
        // A non-null bannerSize requests a bid with width and height. A null bannerSize uses the
        // plain constructor, which createAgent pairs with the native agent.
        val bidManager = if (bannerSize != null) {
            BidManager(
                BannerBidRequestParams(
                    mbIds.placementId,
                    mbIds.unitId,
                    bidFloor,
                    bannerSize.width,
                    bannerSize.height
                )
            )
        } else {
            BidManager(mbIds.placementId, mbIds.unitId, bidFloor)
        }
        bidManager.setBidListener(this)
        bidManager.bid()
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && bidResponse != null
    }

    override fun createAgent(): AdAgent {
        // 4 builds the rewarded agent and 2 the interstitial agent. 1 builds a banner when
        // bannerSize is set and a native agent otherwise.
        return when (adType) {
            4 -> MintegralRewardedAd(mbIds)
            2 -> MintegralInterstitialAd(mbIds)
            1 -> {
                if (bannerSize != null) {
                    MintegralBannerAd(mbIds, bannerSize)
                } else {
                    MintegralNativeAd(mbIds)
                }
            }
            else -> TODO()
        }
    }

    override fun onSuccessed(bidResponsed: BidResponsed?) {
        // A null response on success is treated as a failure with this message.
        postBidResult(bidResponsed, "Loaded empty bid")
    }

    override fun onFailed(message: String) {
        postBidResult(null, message)
    }

    private fun postBidResult(bidResponsed: BidResponsed?, message: String) {
        // All result handling runs on the main executor, so the base callbacks and these fields
        // are updated there.
        MainExecutor.post {
            if (bidResponsed == null) {
                onBidFailed(MintegralErrorMapper.fromMessage(message))
            } else {
                // Price arrives as text. "1.25" parses to 1.25, while non-numeric text yields null
                // and the bid is dropped with a loss notice.
                val price = bidResponsed.price.toDoubleOrNull()
                if (price == null) {
                    bidResponsed.sendLossNotice(context, BidLossCode.bidPriceNotHighest())
                    lossBidError("Price is empty or not Double: ${bidResponsed.price}")
                } else {
                    val adMarkup = bidResponsed.bidToken
                    // A priced bid with null or empty markup cannot be loaded, so it is also
                    // reported as lost.
                    if (adMarkup.isNullOrEmpty()) {
                        bidResponsed.sendLossNotice(context, BidLossCode.bidPriceNotHighest())
                        lossBidError("AdMarkup is empty with price: $price")
                    } else {
                        // Written before onBidSuccess, so the shared MBridgeIds already carries
                        // the markup when an agent is created from it.
                        mbIds.bidToken = adMarkup
                        onBidSuccess(
                            BidResult(priceInAdCurrency = price,
                            adMarkup = adMarkup,
                            bidId = bidResponsed.bidId,
                            currency = bidResponsed.cur)
                        )
                        // Kept for the win and loss notices. isAdCached also requires it.
                        bidResponse = bidResponsed
                    }
                }
            }
        }
    }

    override fun onClear() {
        super.onClear()
        bidResponse = null
    }

    override fun sendNotice(notice: BiddingNotice) {
        if (notice.isWin) {
            // A repeated win is acknowledged with a warning payload and is not resent to the SDK.
            if (!noticePending) {
                notice.sendWinNotice(JSONObject().put("warning", "Notice already send"))
                return
            }
            noticePending = false
            val bidResponse = bidResponse
            if (bidResponse == null) {
                notice.sendWinNotice(JSONObject().put("error", "Bid is null"))
                return
            }
            bidResponse.sendWinNotice(context)
            notice.sendWinNotice(null)
            return
        }
        // A loss is reported only when isReceived is true. lossReason 2 maps to the timeout code,
        // and every other value maps to price not highest.
        if (isReceived) {
            noticePending = false
            val lossCode = if (notice.lossReason == 2) {
                BidLossCode.bidTimeOut()
            } else BidLossCode.bidPriceNotHighest()

            bidResponse?.sendLossNotice(context, lossCode)
            // Drops the stored response, so isAdCached turns false after a loss.
            onClear()
        }
    }
}
