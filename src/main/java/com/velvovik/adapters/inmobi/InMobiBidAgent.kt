package com.velvovik.adapters.inmobi

import android.view.View

/**
 * The native ad is loaded from the given bid response string.
 */
internal class InMobiBidAgent(
    private val placementId: Long,
    private val bidResponse: String
) : com.velvovik.mediation.j_2(placementId.toString()) {

    private var view: View? = null
    private var nativeAd: NativeAdWrapper? = null
    private val listener = NativeAdListener(this)

    init {
        q0(true)
    }

    override fun B0() = view

    override fun N() {
        super.N()
        // Clearing the listener's ad first makes a late success callback for the old ad get
        // ignored.
        listener.setNativeAd(null)
        M(nativeAd)
        nativeAd = null
        setView(null)
    }

    fun setView(view: View?) {
        this.view = view
    }

    override fun j0() {
        k0()
    }

    override fun i0() {
        listener.load(placementId, bidResponse)
    }

    override fun h0(ad: com.velvovik.sdk.nativead.b_2) {
        ad as NativeAdWrapper
        setView(ad.w(this, z0()))
        // The ad is kept only when it produced a view.
        if (B0() != null) {
            nativeAd = ad
        }
    }

    override fun g0(target: Any) {
        super.g0(target)
        if (target is NativeAdWrapper) {
            target.p()
        }
    }
}
