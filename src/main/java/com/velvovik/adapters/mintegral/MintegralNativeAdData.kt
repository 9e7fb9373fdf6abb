/*
 * Wraps one Campaign as NativeAdContent. The constructor copies its texts, rating, images and
 * flags into the base, and later calls build the AdChoices and media views and register clickable
 * views with the handler. It owns the MBBidNativeHandler handed over by MintegralNativeAd. destroy
 * unregisters the views, releases the handler and the media view, and nulls every reference. After
 * destroy, registerView throws and both view factories return null.
 */
package com.velvovik.adapters.mintegral

import android.content.Context
import android.net.Uri
import android.view.View
import com.velvovik.mediation.NativeAdContent
import com.velvovik.sdk.nativead.NativeAdView
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.mbridge.msdk.widget.MBAdChoice

internal class MintegralNativeAdData(
    ad: Campaign,
    nativeHandler: MBBidNativeHandler?,
    private val mediaViewListener: OnMBMediaViewListener
) : NativeAdContent() {

    private var nativeHandler: MBBidNativeHandler? = nativeHandler
    private var mediaView: MBMediaView? = null
    private var clickableViews: List<View>? = null
    private var campaign: Campaign? = ad

    init {
        setHeadline(ad.appName)
        setBody(ad.appDesc)
        setCallToAction(ad.adCall)
        setStarRating(ad.rating)
        setReviewCount(ad.numberRating)
        setAdvertiser(null)
        setIcon(ad.iconDrawable)
        // The icon URI is set only for text that is not blank and not the literal "null". The
        // drawable is set either way.
        if (isValidUrl(ad.iconUrl)) setIconUri(Uri.parse(ad.iconUrl))
        setMediaImage(ad.bigDrawable)
        if (!ad.imageUrl.isNullOrEmpty()) setMediaImageUri(Uri.parse(ad.imageUrl))
        // A CampaignEx is checked for a usable encoded video URL, while any other Campaign is
        // marked as having video.
        setHasVideoContent(if (ad is CampaignEx) isValidUrl(ad.getVideoUrlEncode()) else true)
        // The store label is set only when the campaign has a package name.
        if (!ad.packageName.isNullOrEmpty()) {
            setStore("Google Play")
        }

        setAdChoicesPlacement(NativeAdContent.ADCHOICES_TOP_LEFT)
    }

    /**
     * Trims only for the blank check. The "null" comparison uses the untrimmed value.
     */
    private fun isValidUrl(value: String?): Boolean {
        return value != null && value.trim().isNotEmpty() && value != "null"
    }

    override fun registerView(view: NativeAdView) {
        val campaign = campaign
        val nativeHandler = nativeHandler
        // destroy nulls both references, so registering after destroy fails with
        // IllegalStateException.
        if (campaign == null || nativeHandler == null)
            error("The ad may have already been destroyed")

        val views = view.clickableViews
        // Kept so destroy can unregister the same views.
        clickableViews = views
        nativeHandler.registerView(
                view,
                views,
                campaign
        )
    }

    override fun createAdChoicesContentView(context: Context): View? {
        return campaign?.let {
            MBAdChoice(context).apply { setCampaign(it) }
        }
    }

    override fun createMediaContentView(context: Context): View? {
        // Created once and reused on later calls. Sound starts off, and media events go to the
        // listener given at construction.
        if (mediaView == null) {
            campaign?.let {
                val nativeMedia = MBMediaView(context)
                nativeMedia.setVideoSoundOnOff(false)
                nativeMedia.setNativeAd(it)
                nativeMedia.setOnMediaViewListener(mediaViewListener)
                mediaView = nativeMedia
            }
        }
        return mediaView
    }

    override fun destroy() {
        val nativeHandler = nativeHandler
        if (nativeHandler != null) {
            val views = clickableViews
            if (views != null) {
                // Unregistering needs both the views and the campaign. Views that were never
                // registered are skipped, and only the release happens.
                campaign?.let {
                    nativeHandler.unregisterView(null, views, it)
                }
            }
            nativeHandler.bidRelease()
            nativeHandler.setAdListener(null)
            this.nativeHandler = null
        }

        mediaView?.destory()
        this.mediaView = null

        clickableViews = null
        campaign = null
    }
}
