/*
 * Turns a loaded InMobiNative into mediation NativeAdContent. The constructor copies the title,
 * description, call to action, video flag and icon URI, plus rating, price and store from the
 * custom content. The media view is one NativeContainer per wrapper, which calls createPrimaryView
 * once it has a size. Each view that registerView marks clickable reports the click and opens the
 * landing page through the native ad. destroy clears the container and the ad, pausing and
 * destroying the ad only once, and registerView throws after that.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdContent
import com.inmobi.ads.InMobiNative
import java.lang.ref.WeakReference
import java.net.URL

internal class NativeAdWrapper(ad: InMobiNative) : NativeAdContent(), View.OnClickListener {

    private var nativeAd: InMobiNative? = ad

    init {
        setHeadline(ad.adTitle)
        setBody(ad.adDescription)
        setCallToAction(ad.adCtaText)
        setHasVideoContent(ad.isVideo == true)
        try {
            val url = ad.adIconUrl
            if (!url.isNullOrEmpty()) {
                // Any failure reading or converting the icon URL leaves the icon unset.
                setIconUri(Uri.parse(URL(url).toURI().toString()))
            }
        } catch (ignored: Throwable) {
        }
        // Add InMobi custom ad data
        val content = ad.customAdContent
        if (content != null) {
            // A rating that is missing or not a number becomes null.
            setStarRating(content.optString("rating").toDoubleOrNull())
            setPrice(content.optString("price"))
            if (content.has("package_name")) setStore("Google Play")
        }
        Log.e("CAS", "[InMobi Debug] customAdContent: ${ad.customAdContent}")
    }

    override fun registerView(view: com.velvovik.sdk.nativead.NativeAdView) {
        val nativeAd = nativeAd ?: throw IllegalStateException("The ad may have already been destroyed")

        // Add the click listeners to the views.
        view.clickableViews.forEach { it.setOnClickListener(this) }

        nativeAd.resume()
    }

    override fun createMediaContentView(context: Context): View? {
        if (container == null) {
            val outView = NativeContainer(context)
            outView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            outView.content = WeakReference(this)
            container = outView
        }
        return container
    }

    private var container: NativeContainer? = null

    fun createPrimaryView(context: Context, group: ViewGroup, maxWidth: Int): View? {
        val newView = nativeAd?.getPrimaryViewOfWidth(context, null, group, maxWidth)
        val params = newView?.layoutParams
        if ((params?.height ?: 0) > 0) {
            // For example, a primary view laid out at 600 by 300 gives an aspect ratio of 2.0,
            // which NativeContainer then uses to size the width.
            setMediaContentAspectRatio(params!!.width.toFloat() / params.height)
        }
        return newView
    }

    override fun onClick(view: View?) {
        nativeAd?.reportAdClickAndOpenLandingPage()
    }

    override fun destroy() {
        container = null

        nativeAd?.also {
            nativeAd = null
            it.pause()
            it.destroy()
        }
    }
}
