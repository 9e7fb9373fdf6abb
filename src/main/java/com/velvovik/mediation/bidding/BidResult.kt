package com.velvovik.mediation.bidding

/**
 * A bid a network answered: its CPM in the [currency] of the bid (null when the network names
 * none), the ad markup its content loads from, and the network's id of the bid.
 */
data class BidResult(
    val priceInAdCurrency: Double,
    val adMarkup: String?,
    val bidId: String?,
    val currency: String?
)
