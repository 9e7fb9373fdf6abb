/*
 * Places a unit from another mediation in the bidding list. It never reports a received bid, and
 * it answers each request by rejecting it with the mediation's name. Creating an agent for it
 * throws.
 */
package com.velvovik.internal.bidding

import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.bidding.BidRequestFormatter
import com.velvovik.mediation.bidding.BiddingUnit

class CrossMediationBid(data: MediationCallback, val mediation: String) :
    BiddingUnit(0, data, "") {

    /** A cross mediation unit never holds a received bid. */
    override fun isReceived(): Boolean = false

    override fun onRequest(request: BidRequestFormatter) {
        onLowerFloorRejected("Cross mediation: $mediation")
    }

    override fun createAgent(): AdAgent = throw NotImplementedError()
}
