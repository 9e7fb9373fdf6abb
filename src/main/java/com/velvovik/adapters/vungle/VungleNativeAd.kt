/*
 * Wraps a loaded w_2 as NativeAdContent. The constructor copies its texts, rating and icon into
 * the content fields. registerView binds the ad to a NativeAdView, and destroy releases it and
 * clears both references. registerView needs a FrameLayout as the first child of the AdChoices
 * view. It reuses the media view's first child when that is an e, and otherwise creates one. After
 * destroy, registerView throws.
 */
package com.velvovik.adapters.vungle

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdContent
import com.velvovik.sdk.nativead.NativeAdView
import com.vungle.warren.ui.view.e
import com.vungle.warren.w_2
import com.vungle.warren.x_2
import kotlin.math.roundToInt

internal class VungleNativeAd(ad: w_2) : NativeAdContent() {

    private var adView: x_2? = null
    private var nativeAd: w_2? = ad

    init {
        // Empty strings become null so those fields stay unset. The icon string is parsed into a
        // Uri only when it is not empty.
        setHeadline(ad.q().ifEmpty { null })
        setBody(ad.m().ifEmpty { null })
        setCallToAction(ad.n().ifEmpty { null })
        setStarRating(ad.p())
        setAdvertiser(ad.o().ifEmpty { null })
        setIconUri(ad.r().ifEmpty { null }?.let { Uri.parse(it) })
        setAdType(0)
    }

    override fun registerView(nativeView: NativeAdView) {
        val ad = nativeAd ?: throw IllegalStateException("The ad may have already been destroyed")
        // When j returns false, the ad is rejected as expired before any view is touched.
        if (!ad.j()) {
            throw IllegalArgumentException("The ad has expired")
        }

        val adChoiceFrame = nativeView.getAdChoicesView()?.getChildAt(0)
        // A missing AdChoices view, a missing child and a child of another type all fail here,
        // because the is check is false for null.
        if (adChoiceFrame !is FrameLayout) {
            throw NoSuchElementException(
                "Vungle requires the AdChoicesView as FrameLayout attached to CASNativeView")
        }
        ad.z(adChoiceFrame)

        val adView = x_2(nativeView.getContext())
        adView.k(true)
        this.adView = adView
        bindAdLayout(adView, nativeView)

        var mediaView = nativeView.getMediaAdView()?.getChildAt(0) as? e
        if (mediaView == null) {
            mediaView = createMediaContentView(nativeView.getContext())
        }

        val clickableViews = nativeView.getClickableViews()
        // The media view is appended to the clickable views before they are passed to y.
        clickableViews.add(mediaView)
        ad.y(adView, mediaView, nativeView.getIconView(), clickableViews)
        adView.s()
    }

    override fun createMediaContentView(context: Context): e {
        return e(context)
    }

    override fun createAdChoicesContentView(context: Context): View {
        return FrameLayout(context.applicationContext).apply {
            // 20 density-independent pixels converted to pixels, so at density 2.0 the frame is 40
            // by 40.
            val size = (20 * context.resources.displayMetrics.density).roundToInt()
            layoutParams = ViewGroup.LayoutParams(size, size)
        }
    }

    override fun destroy() {
        nativeAd?.A()
        adView?.m()
        nativeAd?.k()
        // Cleared after the calls, so a second destroy does nothing and a later registerView
        // throws IllegalStateException.
        nativeAd = null
        adView = null
    }
}
