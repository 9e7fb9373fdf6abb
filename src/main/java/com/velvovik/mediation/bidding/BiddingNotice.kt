package com.velvovik.mediation.bidding

import com.velvovik.internal.services.BidResponse
import org.json.JSONObject

/**
 * The outcome of an auction told to one bidder: result 0 is a win, a negative result a debug
 * notice, others the OpenRTB loss reason; price is the clearing price and network the winner's.
 */
abstract class BiddingNotice(
    val result: Int,
    private val price: Double,
    val network: String
) {
    /**
     * For a loss, this is the price the winner cleared at, not this bidder's bid.
     */
    fun price(): Double = price

    /**
     * True for a win (0) and for debug notices (negative). Every loss reason is positive.
     */
    fun isDebugOrWin(): Boolean = result <= 0

    /** The bidder has won the auction. */
    val isWin: Boolean get() = result == 0

    /** Why the bidder lost: the OpenRTB loss reason, e.g. 2 expired, 102 lost to a higher bid. */
    val lossReason: Int get() = result

    /** The bidder has taken the notice; json is the answer of its server, if any. */
    abstract fun sendWinNotice(json: JSONObject?)

    /** The bidder's server answered the notice. */
    abstract fun onBidResponse(response: BidResponse)
}
