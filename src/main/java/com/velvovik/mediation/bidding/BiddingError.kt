package com.velvovik.mediation.bidding

/**
 * Why a bid failed: the load error code (0 internal, 2 network, 3 no fill, 4 timeout, 6 config or
 * not supported), the network's message and the exception behind it, if any.
 */
class BiddingError @JvmOverloads constructor(
    val code: Int,
    val message: String?,
    val cause: Throwable? = null
)
