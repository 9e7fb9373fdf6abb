package com.velvovik.adapters.chartboost

import ads.AdSize
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationCallback
import settings.AdSettings

/**
 * The Chartboost network: starts the SDK with the app's ids, which the config gives on a
 * Chartboost unit (`"appId"`, `"appSignature"`), and creates the agents of its formats.
 */
class ChartboostAdapter : AdapterWrapper() {

    /**
     * One Mediation value shared by every agent this adapter creates.
     */
    private val mediation = Mediation("Velvovik", "1.0.0", "1.0.0.0")

    override fun initMain() {
        // Null without a manager or without a Chartboost unit giving "appId"; both ids then go as
        // "".
        val unit = AdSettings.manager?.remoteConfig?.networkUnit("Chartboost", "appId")
        Chartboost.startWithAppId(
            Session.contextService.getContext(),
            unit?.optString("appId").orEmpty(),
            unit?.optString("appSignature").orEmpty()
        ) { error -> onInitialized(if (error == null) 0 else 5, error) }
    }

    override fun initBanner(info: MediationCallback, size: AdSize): BannerAgent =
        ChartboostBannerAdapter(info.identifier, mediation)

    override fun initInterstitial(info: MediationCallback): AdAgent =
        ChartboostInterstitialAdapter(info.identifier, mediation)

    override fun initRewarded(info: MediationCallback): AdAgent =
        ChartboostRewardedAdapter(info.identifier, mediation)
}
