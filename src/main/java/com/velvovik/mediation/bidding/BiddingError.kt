package com.velvovik.mediation.bidding

/**
 * Why a bidder has no bid: [code] as the load errors count them (0 internal, 2 network, 3 no fill,
 * 4 timeout, 6 not configured), the network's [message], and the [cause] when one was thrown.
 */
class BiddingError @JvmOverloads constructor(
    val code: Int,
    val message: String?,
    val cause: Throwable? = null
) {
    /**
     * Reads as, e.g., "No fill (3)". The cause is not included.
     */
    override fun toString(): String = "$message ($code)"
}
