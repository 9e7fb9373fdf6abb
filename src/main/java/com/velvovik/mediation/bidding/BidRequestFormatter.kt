/*
 * Declares the calls that write an OpenRTB bid request for a bidder, step by step, into a
 * JSONStringer. buildBidRequest starts a new stringer, and each write or close method takes one
 * and returns a JSONStringer, so the calls can chain.
 */
package com.velvovik.mediation.bidding

import ads.AdSize
import android.content.Context
import org.json.JSONStringer

/** Writes the parts of an OpenRTB bid request for a bidder. */
interface BidRequestFormatter {
    val context: Context

    fun getBidFloor(): Double

    fun getFormattedBidFloor(): String

    fun hasIpAddress(): Boolean

    /** Opens the request object with its id, device, regulations and auction fields. */
    fun buildBidRequest(auctionType: Int): JSONStringer

    /**
     * displayManager and displayManagerVersion are nullable and may be left out.
     */
    fun writeImpression(
        placementId: String,
        displayManager: String?,
        displayManagerVersion: String?,
        source: JSONStringer
    ): JSONStringer

    fun closeImpression(source: JSONStringer): JSONStringer

    fun writeAdSize(size: AdSize?, content: JSONStringer): JSONStringer

    /**
     * withVideo is the only choice the caller makes here.
     */
    fun writeNativeRequest(withVideo: Boolean, source: JSONStringer): JSONStringer

    fun writeApp(id: String, publisherId: String, source: JSONStringer): JSONStringer

    fun writeAppInfo(source: JSONStringer): JSONStringer

    /**
     * ext takes any number of name/value pairs, including none.
     */
    fun writeUser(source: JSONStringer, vararg ext: Pair<String, Any>): JSONStringer

    fun writeUserTargeting(source: JSONStringer): JSONStringer

    fun writeScreenSize(source: JSONStringer): JSONStringer

    fun writeScreenSizeDp(source: JSONStringer): JSONStringer
}
