package com.velvovik.mediation.bidding

/** A bid's price, as CPM in USD. */
class BidPrice(val price: Double)
