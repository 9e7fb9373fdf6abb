package com.velvovik.adapters.inmobi

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import com.velvovik.mediation.i
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

internal class InterstitialAgent(
    private val placementId: Long,
    bidding: InMobiBiddingUnit?
) : i(placementId.toString()), InMobiBiddingUnit.BiddingAgent {

    private var interstitial: InMobiInterstitial? = null
    private val listener = InterstitialListener(bidding)

    init {
        p0(false)
    }

    override fun N() {
        super.N()
        interstitial = null
    }

    /**
     * Also requires that an interstitial has been created.
     */
    override fun n(): Boolean {
        return super.n() && interstitial != null
    }

    @MainThread
    fun createInterstitial(activity: Activity): InMobiInterstitial {
        val ad = InMobiInterstitial(activity, placementId, listener)
        ad.setExtras(InMobiUtils.getPrivacyParams(x()))
        interstitial = ad
        return ad
    }

    override fun i0() {
        val ad = interstitial ?: createInterstitial(O())
        // With a bidding unit, load goes through preloadManager to finish the fetch begun in
        // preload2. Otherwise a plain load is made.
        if (listener.bidding != null) {
            ad.preloadManager.load()
        } else {
            ad.load()
        }
    }

    override fun preload2(context: Context, bidding: InMobiBiddingUnit) {
        // InMobiInterstitial is built from an Activity here, so a non-Activity context falls back
        // to O().
        val ad = interstitial ?: createInterstitial(context as? Activity ?: O())
        ad.preloadManager.preload()
    }

    override fun j0() {
        k0()
    }

    override fun r0(activity: Activity) {
        val ad = interstitial
        // If the ad was never created or is not ready, d0 is called instead of show.
        if (ad == null || !ad.isReady) {
            d0()
        } else {
            ad.show()
        }
    }

    private inner class InterstitialListener(val bidding: InMobiBiddingUnit?) : InterstitialAdEventListener() {

        override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            E(adMetaInfo.creativeID)
            onAdLoaded()
        }

        override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
            Y()
        }

        /**
         * This callback has no status, so a fixed "Internal" message is passed.
         */
        override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
            s0("Internal")
        }

        override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            onAdShown()
        }

        /**
         * Fetch results go only to the bidding unit. When there is none, they are dropped.
         */
        override fun onAdFetchFailed(inMobiInterstitial: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
            bidding?.onBidFailure(this@InterstitialAgent, requestStatus)
        }

        override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, map: MutableMap<Any?, Any?>) {
            Z()
        }

        override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
            val error = InMobiUtils.toBidError(requestStatus)
            c0(error.b(), error.a())
        }

        override fun onAdFetchSuccessful(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            bidding?.onBidSuccess(this@InterstitialAgent, adMetaInfo)
        }

        override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: MutableMap<Any?, Any?>) {
            this@InterstitialAgent.onAdClicked()
        }
    }

}
