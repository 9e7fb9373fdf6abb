package com.velvovik.adapters.mintegral

import ads.AdSize
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSdk
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.bidding.BiddingUnit
import settings.AdSettings

/**
 * The Mintegral network, found under the name "Mintegral": it bids for every format, and the won
 * bid's markup loads the ad. A Mintegral unit of the config gives its unit id as `"id"` and its
 * placement id as `"placementId"`; the SDK starts with the `"appId"` and `"appKey"` of a unit. A
 * banner unit marked `"native": true` bids for a native ad shown in the template view.
 */
class MintegralAdapter : AdapterWrapper() {

    override fun initMain() {
        // Null without a manager or without a Mintegral unit giving "appId"; both ids then go as
        // "".
        val unit = AdSettings.manager?.remoteConfig?.networkUnit("Mintegral", "appId")
        MBridgeSdk.init(
            Session.contextService.getContext(),
            unit?.optString("appId").orEmpty(),
            unit?.optString("appKey").orEmpty(),
            object : MBridgeSdk.InitCallback {
                override fun onInitSuccess() = onInitialized(0, null)
                // Code 0 on success, 5 with the SDK's message on failure.
                override fun onInitFail(message: String) = onInitialized(5, message)
            }
        )
    }

    override fun initBidding(adType: Int, info: MediationCallback, size: AdSize?): BiddingUnit {
        // placementId is "" when the unit gives none; the unit id is the identifier.
        val ids = MBridgeIds(info.settings.optString("placementId"), info.identifier)
        val native = info.settings.optBoolean("native")
        // A size only for a non-native banner (flag 1): a 320×50 unit gives BannerSize(320, 50).
        // Interstitial, rewarded and native pass null.
        val bannerSize = if (adType != 1 || native) null else size?.let { BannerSize(it.width, it.height) }
        return MintegralBiddingAd(adType, info, ids, bannerSize)
    }
}
