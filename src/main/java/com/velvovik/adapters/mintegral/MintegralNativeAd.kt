/*
 * Serves a bid-won native ad as a banner-style view. MBBidNativeHandler loads with the stored bid
 * token, and the first campaign becomes a MintegralNativeAdData whose view getBannerView returns.
 * Load errors go through the error mapper, and a null or empty list fails with code 3. A non-empty
 * list is turned into data on the main executor after a short delay. The agent owns the handler
 * until the data object takes it, after which only the data's destroy releases it; disposeAd
 * covers both cases. This object also serves as the media view listener handed to the data.
 */
package com.velvovik.adapters.mintegral

import android.view.View
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.SdkEvents.MainExecutor
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.OnMBMediaViewListener

@Suppress("LeakingThis")
internal class MintegralNativeAd(
    private val ids: MBridgeIds
) : BannerAgent(ids.unitId), NativeListener.NativeAdListener, OnMBMediaViewListener {

    private var nativeAdData: MintegralNativeAdData? = null
    private var nativeHandler: MBBidNativeHandler? = null

    /**
     * Set from the data's createView. It is null until then, when createView returns null, and
     * after dispose.
     */
    var view: View? = null

    override fun getBannerView(): View? = view

    override fun loadAd() {
        val properties = MBBidNativeHandler.getNativeProperties(ids.placementId, ids.unitId)
        // Requests exactly one ad, and only list[0] is used when building.
        properties.put("ad_num", 1)
        properties.put("videoSupport", true)

        val handler = MBBidNativeHandler(properties, context.applicationContext)
        handler.setAdListener(this)
        handler.bidLoad(ids.bidToken)
        nativeHandler = handler
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun onAdLoadError(message: String) {
        val error = MintegralErrorMapper.fromMessage(message)
        onAdFailedWithMessage(error.message, error.code)
    }

    override fun onAdLoaded(list: List<Campaign>?, template: Int) {
        if (list == null || list.isEmpty()) {
            onAdFailedToLoad(3)
            return
        }
        // The build runs later on the main executor after a delay of 10, with this agent passed to
        // the static builder.
        MainExecutor.postDelayed(10) { createNativeAdData(list, this) }
    }

    override fun onAdClick(campaign: Campaign?) {
        onAdClicked()
    }

    override fun onAdFramesLoaded(frames: MutableList<Frame>?) {

    }

    override fun onLoggingImpression(adSourceType: Int) {
        // Impressions come from this native logging callback, which is forwarded to the base.
        onAdImpression()
    }

    override fun onVideoStart() {
    }

    override fun onVideoAdClicked(campaign: Campaign?) {
    }

    override fun onStartRedirection(campaign: Campaign?, url: String?) {
    }

    override fun onFinishRedirection(campaign: Campaign?, url: String?) {
    }

    override fun onRedirectionFailed(campaign: Campaign?, url: String?) {
    }

    override fun onEnterFullscreen() {
    }

    override fun onExitFullscreen() {
    }

    /**
     * Destroys the MintegralNativeAdData that disposeAd passes to destroyTarget().
     */
    override fun onDestroyTarget(target: Any) {
        super.onDestroyTarget(target)
        if (target is MintegralNativeAdData) {
            target.destroy()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        // The onDestroyTarget override acts only on MintegralNativeAdData, so a null here destroys
        // nothing in this class.
        destroyTarget(nativeAdData)
        nativeAdData = null
        // A handler that no data took yet (load pending or failed) is released here.
        nativeHandler?.let {
            it.bidRelease()
            it.setAdListener(null)
        }
        nativeHandler = null
        view = null
    }

    companion object {
        private fun createNativeAdData(list: List<Campaign>, nativeAd: MintegralNativeAd) {
            // The handler moves to the data object. It is nulled here so only the data's destroy()
            // releases it. An agent disposed since the load has no handler and builds nothing.
            val handler = nativeAd.nativeHandler ?: return
            val data = MintegralNativeAdData(list[0], handler, nativeAd)
            nativeAd.nativeHandler = null
            // The view is stored first, and the data is kept only when a view was produced.
            nativeAd.view = data.createView(nativeAd, nativeAd.adViewSize)
            if (nativeAd.view != null) {
                nativeAd.nativeAdData = data
            }
        }
    }
}
