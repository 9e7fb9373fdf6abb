/*
 * Adapts an InMobiBanner to the mediation banner agent, loaded directly or, when an
 * InMobiBiddingUnit is given, preloaded first for a bid and then loaded through its
 * preloadManager. Both preload and loadAd reuse any banner that already exists, so a preload
 * followed by loadAd works on the same instance. The inner listener sends fetch results to the
 * bidding unit, and load, click and failure events to the base agent. disposeAd destroys the
 * banner and clears both references, so the next load builds a new one.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

internal class BannerAgent(
    private val placementId: Long,
    bidding: InMobiBiddingUnit?
) : com.velvovik.mediation.BannerAgent(placementId.toString()), InMobiBiddingUnit.BiddingAgent {

    private var container: FrameLayout? = null
    /**
     * Holds the bidding unit; loadAd checks whether it is null to choose between a preload-based
     * load and a plain load.
     */
    private val listener = BannerListener(bidding)
    private var banner: InMobiBanner? = null

    override fun getBannerView() = container

    fun setContainer(frame: FrameLayout?) {
        container = frame
    }

    override fun disposeAd() {
        super.disposeAd()
        setContainer(null)
        banner?.destroy()
        banner = null
    }

    /**
     * Any earlier banner is destroyed first, and a failure there is only logged so a new banner is
     * still built. Auto refresh and animation are turned off on each new view.
     */
    @MainThread
    fun createBanner(context: Context): InMobiBanner {
        try {
            banner?.destroy()
        } catch (t: Throwable) {
            logWarning("Destroy error: $t")
        }
        val view = InMobiBanner(context, placementId)
        view.setExtras(InMobiUtils.getPrivacyParams(privacySettings))
        view.setEnableAutoRefresh(false)
        view.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
        view.setListener(listener)
        val params = layoutParams
        // The banner view takes the desired width and height. It sits inside a wrapper frame that
        // carries the same params, and that wrapper is what getBannerView returns.
        view.layoutParams = FrameLayout.LayoutParams(params.width, params.height)

        val wrapper = FrameLayout(context.applicationContext)
        wrapper.layoutParams = params
        wrapper.addView(view)

        banner = view
        setContainer(wrapper)
        return view
    }

    override fun loadAd() {
        val ad = banner ?: createBanner(context.applicationContext)
        // With a bidding unit, load goes through preloadManager to finish the fetch started in
        // preload. Without one, a plain load is used.
        if (listener.bidding != null) {
            ad.preloadManager.load()
        } else {
            ad.load()
        }
    }

    /**
     * The bidding argument is not read, because the listener already holds the unit from
     * construction.
     */
    override fun preload(context: Context, bidding: InMobiBiddingUnit) {
        val ad = banner ?: createBanner(context.applicationContext)
        ad.preloadManager.preload()
    }

    override fun requestAd() {
        scheduleLoad()
    }

    private inner class BannerListener(
        val bidding: InMobiBiddingUnit?
    ) : BannerAdEventListener() {

        override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
            setAdId(adMetaInfo.creativeID)
            onAdLoaded()
        }

        /**
         * Fetch events only reach the bidding unit. Without one, a fetch failure is dropped here,
         * and load failures arrive through onAdLoadFailed.
         */
        override fun onAdFetchFailed(inMobiBanner: InMobiBanner, requestStatus: InMobiAdRequestStatus) {
            bidding?.onBidFailure(this@BannerAgent, requestStatus)
        }

        override fun onAdClicked(inMobiBanner: InMobiBanner, map: MutableMap<Any?, Any?>) {
            this@BannerAgent.onAdClicked()
        }

        override fun onAdLoadFailed(inMobiBanner: InMobiBanner, requestStatus: InMobiAdRequestStatus) {
            val error = InMobiUtils.toBidError(requestStatus)
            onAdFailedWithMessage(error.message, error.code)
        }

        override fun onAdFetchSuccessful(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
            bidding?.onBidSuccess(this@BannerAgent, adMetaInfo)
        }
    }
}
