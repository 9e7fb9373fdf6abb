package com.velvovik.adapters.ironsource

import com.ironsource.mediationsdk.ads.AdInfo
import com.ironsource.mediationsdk.ads.InterstitialAd
import com.ironsource.mediationsdk.ads.RewardedAd

/** A rewarded ad mediated by IronSource; the reward completes it. */
internal class IronSourceRewardedAgent(placementId: String) : IronSourceInterstitialAgent(placementId) {

    /**
     * RewardedAd is an InterstitialAd, so the base's load and show work on it unchanged.
     */
    override fun createAd(): InterstitialAd = RewardedAd(placementId)

    /**
     * The reward is what completes the ad.
     */
    override fun onAdRewarded(info: AdInfo) = onAdCompleted()
}
