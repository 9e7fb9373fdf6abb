/*
 * Wraps a Yandex interstitial or rewarded ad as an AdAgent. Each loadAd builds a new SDK ad, sets
 * this agent as its listener and requests it, and showAd dispatches on the ad kept in the `ad`
 * field. Load and dispose both hand the previous ad to destroyTarget, and the SDK's failure,
 * impression, reward and dismissal callbacks map onto AdAgent's handlers.
 */
package com.velvovik.adapters.yandex

import android.app.Activity
import com.velvovik.mediation.AdAgent
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

/**
 * A Yandex interstitial, or a rewarded ad when [rewarded]. The SDK's onAdLoaded, onAdShown and
 * onAdClicked are AdAgent's own; the impression with its revenue comes from the SDK.
 */
internal class YandexFullscreenAgent(placementId: String, private val rewarded: Boolean) :
    AdAgent(placementId), InterstitialAdEventListener, RewardedAdEventListener {

    /** The InterstitialAd or RewardedAd of the last load. */
    private var ad: Any? = null

    /**
     * True because the counted impression arrives later, through the SDK's onImpression.
     */
    override fun hasDelayedImpression() = true

    override fun loadAd() {
        // Hands the previous ad to destroyTarget before a new one replaces it in the field.
        destroyTarget(ad)
        // One request is built here and serves whichever ad type is chosen.
        val request = toAdRequest()
        ad = if (rewarded) RewardedAd(placementId).apply {
            setRewardedAdEventListener(this@YandexFullscreenAgent)
            loadAd(request)
        } else InterstitialAd(placementId).apply {
            setInterstitialAdEventListener(this@YandexFullscreenAgent)
            loadAd(request)
        }
    }

    override fun showAd(activity: Activity) {
        // Reading the field into a local lets the type checks hold; null, before a load or after
        // dispose, falls to onAdNotReadyToShow.
        when (val ad = ad) {
            is RewardedAd -> ad.show(activity)
            is InterstitialAd -> ad.show(activity)
            else -> onAdNotReadyToShow()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyTarget(ad)
        ad = null
    }

    /**
     * Only one cast can match; any other target is ignored.
     */
    override fun onDestroyTarget(target: Any) {
        (target as? RewardedAd)?.destroy()
        (target as? InterstitialAd)?.destroy()
    }

    override fun onAdFailedToLoad(error: AdRequestError) = handleAdRequestError(error)

    override fun onImpression(data: ImpressionData?) = handleImpressionData(data)

    /**
     * The reward is reported as the ad's completion.
     */
    override fun onRewarded() = onAdCompleted()

    override fun onAdDismissed() = onAdClosed()
}
