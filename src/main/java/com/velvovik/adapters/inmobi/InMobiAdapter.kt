package com.velvovik.adapters.inmobi

import ads.AdSize
import com.inmobi.sdk.InMobiSdk
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.bidding.BiddingUnit
import org.json.JSONObject
import settings.AdSettings

/**
 * The InMobi network, found under the name "InMobi". Placement ids are numbers. The SDK starts
 * with the account id that an InMobi unit of the config gives (`"accountId"`); a banner bidding
 * unit with `"native": true` bids through OpenRTB and shows the native ad it wins, the other
 * bidding units bid through the SDK's preload.
 */
class InMobiAdapter : AdapterWrapper() {

    override fun initMain() {
        // Null when no InMobi unit gives "accountId"; the SDK then starts with "".
        val unit = AdSettings.manager?.remoteConfig?.networkUnit("InMobi", "accountId")
        val privacy = Session.privacy
        val consent = JSONObject()
            .put("gdpr", if (privacy.regulationType == "gdpr") "1" else "0")
        // Added only when privacy holds a consent for InMobi.
        privacy.consent("InMobi")?.let { consent.put("gdpr_consent_available", it) }
        InMobiSdk.init(Session.contextService.getContext(), unit?.optString("accountId").orEmpty(), consent) { error ->
            onInitialized(if (error == null) 0 else 5, error?.message)
        }
    }

    override fun initBanner(info: MediationCallback, size: AdSize): com.velvovik.mediation.BannerAgent =
        BannerAgent(info.identifier.toLong(), null)

    override fun initInterstitial(info: MediationCallback): AdAgent =
        InterstitialAgent(info.identifier.toLong(), null)

    /** InMobi's interstitial placements also serve rewarded ads. */
    override fun initRewarded(info: MediationCallback): AdAgent =
        InterstitialAgent(info.identifier.toLong(), null)

    override fun initBidding(adType: Int, info: MediationCallback, size: AdSize?): BiddingUnit {
        val placementId = info.identifier.toLong()
        // adType is a flag: 1 is Banner (AdType.toFlag). Only banner units marked native take the
        // OpenRTB bidder.
        return if (adType == 1 && info.settings.optBoolean("native"))
            // accountId comes from the bidding unit's own settings, "" when absent.
            InMobiBidder(adType, info, placementId, info.settings.optString("accountId"), size, true)
        else InMobiBiddingUnit(adType, info, placementId)
    }
}
