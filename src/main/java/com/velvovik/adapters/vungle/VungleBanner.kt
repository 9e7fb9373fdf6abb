/*
 * Shows a Vungle banner inside a FrameLayout created for each load. The shared activeAds map of
 * weak references lets only one banner own each placement. loadAd refuses to start while another
 * banner of the placement is registered and not detached. onAdLoad repeats that check, releases a
 * detached owner's view, builds the ad view, registers this banner, creates the layout and reports
 * loaded. The ad view joins the layout later, in onViewAttached. The loaded and detached flags
 * carry state between these callbacks.
 */
package com.velvovik.adapters.vungle

import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.BannerAgent
import com.vungle.warren.AdConfig
import com.vungle.warren.b0_2
import com.vungle.warren.error.a_2
import com.vungle.warren.f
import com.vungle.warren.g_2
import com.vungle.warren.l0_2
import com.vungle.warren.s_2
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class VungleBanner(placement: String, private val adMarkup: String?) : BannerAgent(placement),
        s_2, b0_2 {

    private var adView: l0_2? = null
    /**
     * Set when onAdLoad starts building the view. It is cleared by an error or once the view is
     * added to the layout, so onViewAttached adds it at most once per load.
     */
    private var loaded: Boolean = false
    /**
     * Other banners of the same placement read this through activeAds. When it is true, they may
     * take the placement over.
     */
    private val detached = AtomicBoolean()
    private var layout: FrameLayout? = null

    private fun buildBannerSize(): f {
        return f(when (getSizeId()) {
            1 -> AdConfig.AdSize.BANNER_LEADERBOARD
            2 -> AdConfig.AdSize.VUNGLE_MREC
            else -> AdConfig.AdSize.BANNER
        })
    }

    override fun onViewDetached() {
        detached.compareAndSet(false, true)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        val adView = adView
        if (adView == null || !loaded) return

        // This relies on onAdLoad having created the layout whenever loaded is still true.
        val layout = getBannerView()!!
        adView.setAdVisibility(true)
        layout.addView(adView)
        adView.p()
        // Cleared so that a later attach does not add the same view again.
        loaded = false
    }

    fun setLayout(value: FrameLayout?) {
        layout = value
    }

    override fun getBannerView(): FrameLayout? {
        return layout
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyTarget(adView)
        adView = null
    }

    override fun creativeId(id: String?) {
        setAdId(id)
    }

    override fun onDestroyTarget(ad: Any) {
        // Only the banner registered for this placement clears the entry and calls l on the view.
        // Any other banner only empties and drops its own layout.
        val holderRef = VungleErrors.activeAds[getPlacementId()]
        if (holderRef?.get() === this) {
            VungleErrors.activeAds[getPlacementId()] = null
            if (ad is l0_2) {
                ad.l()
            }
        }
        getBannerView()?.removeAllViews()
        setLayout(null)
    }

    override fun loadAd() {
        val holder = VungleErrors.activeAds[getPlacementId()]?.get()
        // An attached banner of this placement blocks the load. Error code 8 is reported, which
        // reportError turns into the "Instance already presenting or loading" failure.
        if (holder != null && !holder.detached.get()) {
            VungleErrors.reportError(this, a_2(8))
            return
        }

        g_2.h(getPlacementId(), adMarkup, buildBannerSize(), this)
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && adView != null
    }

    override fun onAdStart(placementId: String?) {
    }

    override fun onAdEnd(placementId: String?) {
    }

    override fun onAdEnd(placementId: String?, completed: Boolean, clicked: Boolean) {
    }

    override fun onAdClick(placementId: String?) {
        if (placementId == getPlacementId()) onAdClicked()
    }

    override fun onAdRewarded(placementId: String?) {
    }

    override fun onAdLeftApplication(placementId: String?) {
    }

    override fun onAdViewed(placementId: String?) {
    }

    override fun onAdLoad(placementId: String?) {
        if (placementId != getPlacementId()) {
            logWarning("Loaded wrong Ad format placement: $placementId")
            return
        }

        // Only one banner per placement may hold a Vungle banner view
        val previous = VungleErrors.activeAds[getPlacementId()]?.get()
        if (previous != null) {
            if (!previous.detached.get()) {
                VungleErrors.reportError(this, a_2(8))
                return
            }
            // A detached previous owner gives up its view and its map entry before this banner
            // builds its own.
            val previousView = previous.adView
            if (previousView != null) {
                previousView.l()
            } else logWarning("Banner is presented but instance is null")
            VungleErrors.activeAds[getPlacementId()] = null
        }

        var adView: l0_2? = null
        // Set before building the view. The a_2 catch goes through onError, which clears it, so
        // the check below stops both on that error and on a null view.
        loaded = true
        try {
            adView = g_2.f(getPlacementId(), adMarkup, buildBannerSize(), this)
        } catch (error: a_2) {
            onError(getPlacementId(), error)
        } catch (e: Throwable) {
            // Any other throwable also clears the flag, so nothing below runs.
            loaded = false
            onAdFailedWithMessage(e.toString())
        }

        if (adView == null || !loaded) return

        this.adView = adView
        adView.m(true)
        // Registered only after the view is stored. detached is then reset, so other banners treat
        // this one as attached.
        VungleErrors.activeAds[getPlacementId()] = WeakReference(this)
        detached.compareAndSet(true, false)

        val layout = FrameLayout(getContext())
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setLayout(layout)
        onAdLoaded()
    }

    override fun onError(placementId: String?, error: a_2?) {
        if (placementId == getPlacementId()) {
            loaded = false
            VungleErrors.reportError(this, error)
        }
    }
}
