/*
 * Adapts an InMobiInterstitial to the mediation AdAgent, loaded directly or, when an
 * InMobiBiddingUnit is given, preloaded for a bid and then loaded through its preloadManager. The
 * interstitial is built from an Activity on first use by preload or loadAd and reused after that.
 * disposeAd only drops the reference. The inner listener sends fetch results to the bidding unit
 * and maps load, display, dismissal, reward, click and failure events onto the base agent's
 * callbacks. showAd shows the interstitial only if it exists and reports itself ready.
 */
package com.velvovik.adapters.inmobi

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import com.velvovik.mediation.AdAgent
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

internal class InterstitialAgent(
    private val placementId: Long,
    bidding: InMobiBiddingUnit?
) : AdAgent(placementId.toString()), InMobiBiddingUnit.BiddingAgent {

    private var interstitial: InMobiInterstitial? = null
    private val listener = InterstitialListener(bidding)

    init {
        setExpandable(false)
    }

    override fun disposeAd() {
        super.disposeAd()
        interstitial = null
    }

    /**
     * Both conditions must hold, so after disposeAd clears the interstitial the agent is never
     * reported as cached.
     */
    override fun isAdCached(): Boolean {
        return super.isAdCached() && interstitial != null
    }

    /**
     * Each call builds a new interstitial with the shared listener and the privacy extras and
     * stores it, replacing any earlier one.
     */
    @MainThread
    fun createInterstitial(activity: Activity): InMobiInterstitial {
        val ad = InMobiInterstitial(activity, placementId, listener)
        ad.setExtras(InMobiUtils.getPrivacyParams(privacySettings))
        interstitial = ad
        return ad
    }

    override fun loadAd() {
        val ad = interstitial ?: createInterstitial(findActivity())
        // With a bidding unit, load goes through preloadManager to finish the fetch begun in
        // preload. Otherwise a plain load is made.
        if (listener.bidding != null) {
            ad.preloadManager.load()
        } else {
            ad.load()
        }
    }

    override fun preload(context: Context, bidding: InMobiBiddingUnit) {
        // InMobiInterstitial is built from an Activity here, so a non-Activity context falls back
        // to findActivity().
        val ad = interstitial ?: createInterstitial(context as? Activity ?: findActivity())
        ad.preloadManager.preload()
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun showAd(activity: Activity) {
        val ad = interstitial
        // If the ad was never created or is not ready, onAdNotReadyToShow is called instead of show.
        if (ad == null || !ad.isReady) {
            onAdNotReadyToShow()
        } else {
            ad.show()
        }
    }

    private inner class InterstitialListener(val bidding: InMobiBiddingUnit?) : InterstitialAdEventListener() {

        override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            setAdId(adMetaInfo.creativeID)
            onAdLoaded()
        }

        override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
            onAdClosed()
        }

        /**
         * This callback carries no status, so a fixed message is passed to onShowError.
         */
        override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
            onShowError("Internal")
        }

        override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            onAdShown()
        }

        /**
         * As in the banner agent, fetch events go only to the bidding unit, while load events go
         * to the agent.
         */
        override fun onAdFetchFailed(inMobiInterstitial: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
            bidding?.onBidFailure(this@InterstitialAgent, requestStatus)
        }

        /**
         * A reward unlock is reported to the agent as completion of the ad.
         */
        override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, map: MutableMap<Any?, Any?>) {
            onAdCompleted()
        }

        override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
            val error = InMobiUtils.toBidError(requestStatus)
            onAdFailedWithMessage(error.message, error.code)
        }

        override fun onAdFetchSuccessful(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            bidding?.onBidSuccess(this@InterstitialAgent, adMetaInfo)
        }

        override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: MutableMap<Any?, Any?>) {
            this@InterstitialAgent.onAdClicked()
        }
    }

}
