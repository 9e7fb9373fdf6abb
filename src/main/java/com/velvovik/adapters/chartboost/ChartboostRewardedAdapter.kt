package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.RewardEvent

/**
 * Rewarded variant; reward events are forwarded to onAdCompleted, and the optional Mediation goes
 * into each new Rewarded.
 */
internal class ChartboostRewardedAdapter(
    location: String,
    private val mediation: Mediation?
) : ChartboostFullscreenAdapter(location), RewardedCallback {

    override fun onRewardEarned(event: RewardEvent) = onAdCompleted()

    override fun createAd(): Ad {
        return Rewarded(placementId, this, mediation)
    }
}
