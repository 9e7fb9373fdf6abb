/*
 * Shows an InMobi native ad, loaded from a bid response string, as a banner view. loadAd hands the
 * placement and response to a NativeAdListener, which returns the loaded content through
 * onNativeContentLoaded. There the wrapper builds a view at adViewSize, and the wrapper is kept
 * only when a view results. disposeAd detaches the listener from its native ad and passes the kept
 * wrapper to destroyTarget, whose onDestroyTarget destroys any NativeAdWrapper. It then clears the
 * view.
 */
package com.velvovik.adapters.inmobi

import android.view.View

internal class InMobiBidAgent(
    private val placementId: Long,
    private val bidResponse: String
) : com.velvovik.mediation.BannerAgent(placementId.toString()) {

    private var view: View? = null
    private var nativeAd: NativeAdWrapper? = null
    private val listener = NativeAdListener(this)

    init {
        setDestroyWithActivity(true)
    }

    override fun getBannerView() = view

    override fun disposeAd() {
        super.disposeAd()
        listener.setNativeAd(null)
        destroyTarget(nativeAd)
        nativeAd = null
        setView(null)
    }

    fun setView(view: View?) {
        this.view = view
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun loadAd() {
        listener.load(placementId, bidResponse)
    }

    override fun onNativeContentLoaded(ad: com.velvovik.mediation.NativeAdContent) {
        ad as NativeAdWrapper
        setView(ad.createView(this, adViewSize))
        if (bannerView != null) {
            nativeAd = ad
        }
    }

    override fun onDestroyTarget(target: Any) {
        super.onDestroyTarget(target)
        if (target is NativeAdWrapper) {
            target.destroy()
        }
    }
}
