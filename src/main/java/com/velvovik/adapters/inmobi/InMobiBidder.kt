package com.velvovik.adapters.inmobi

import ads.AdSize
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.bidding.BidRequestFormatter
import com.velvovik.mediation.bidding.BiddingError
import com.velvovik.mediation.bidding.BiddingUnit
import com.inmobi.sdk.InMobiSdk
import org.json.JSONException

/**
 * Bids on one InMobi placement through an OpenRTB request; the numeric placement doubles as the
 * unit identifier and is handed to the agent that renders the win.
 */
internal class InMobiBidder(adType: Int, data: MediationCallback, private val placement: Long,
                            private val accountId: String, private val adSize: AdSize?, private val isNative: Boolean)
    : BiddingUnit(adType, data, placement.toString()) {

    @Throws(JSONException::class)
    override fun onRequest(request: BidRequestFormatter) {
        // Without an SDK token there is nothing to put in user.buyeruid, so the bid fails before
        // any request JSON is started.
        val token = InMobiSdk.getToken(InMobiUtils.getPrivacyParams(privacySettings), null) ?: return onBidFailed(BiddingError(2, "Bid token is empty"))
        val stringer = request.buildBidRequest(1)
        request.writeImpression(placementId, null, null, stringer)

        // No size, not native and not adType 8 is sent as an interstitial video impression
        // (instl 1); every other case has instl 0.
        if (!isNative && adType != 8 && adSize == null) {
            stringer.key("instl").value(1)
            val video = stringer.key("video").`object`()
            request.writeScreenSizeDp(video)
            video.key("mimes").array().value("video/mp4").endArray()
            video.key("minduration").value(0)
            video.key("maxduration").value(60)
            // Protocols and api are numeric OpenRTB enum codes, passed through unchanged.
            video.key("protocols").array().value(2).value(3).value(5).value(6).endArray()
            video.key("skip").value(1)
            video.key("skipmin").value(6)
            video.key("skipafter").value(5)
            video.key("startdelay").value(0)
            video.key("pos").value(1)
            video.key("api").array().value(1).value(2).value(3).value(4).value(5).value(7).endArray()
            video.endObject()
        } else if (isNative || adType == 8) {
            stringer.key("instl").value(0)
            val nativeObject = stringer.key("native").`object`()
            // The video asset is asked for when no size is set or the size is taller than 120
            request.writeNativeRequest(adSize == null || adSize.height > 120, nativeObject)
            nativeObject.key("api").array().value(3).value(5).endArray()
            nativeObject.endObject()
        } else {
            stringer.key("instl").value(0)
            val banner = stringer.key("banner").`object`()
            request.writeAdSize(adSize, banner)
            banner.key("api").array().value(3).value(5).endArray()
            banner.endObject()
        }
        request.closeImpression(stringer)
        // The publisher object must be closed before writeAppInfo adds its fields, or they would land
        // inside publisher.
        val app = stringer.key("app").`object`()
        app.key("publisher").`object`().key("id").value(accountId).endObject()
        request.writeAppInfo(app)
        app.endObject()

        val user = stringer.key("user").`object`()
        request.writeUserTargeting(user)
        user.key("buyeruid").value(token)
        user.endObject()
        // Closing the root object here balances the buildBidRequest call; every nested object above
        // is already closed.
        val json = stringer.endObject().toString()
        sendRequest("https://api.w.inmobi.com/ortb", json)
    }

    override fun createAgent(): AdAgent {
        // Throws if no bid markup has been recorded, so this is only valid after a successful
        // bid.
        val markup = bidMarkup!!
        // Only a native bid (isNative or adType 8, as the request asked) can be rendered; every
        // other winning bid throws here.
        if (isNative || adType == 8) {
            return InMobiBidAgent(placement, markup)
        }
        throw NotImplementedError()
    }
}
