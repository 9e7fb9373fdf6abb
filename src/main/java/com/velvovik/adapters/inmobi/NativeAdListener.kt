/*
 * Loads an InMobiNative from a bid response and forwards its events to a mediation BannerAgent.
 * load creates the native ad with the agent's privacy settings, loads it from the response bytes
 * and remembers it. onAdLoadSucceeded ignores any ad other than the remembered one, so clearing it
 * with setNativeAd(null) keeps a late success from being delivered. A successful load is wrapped
 * in NativeAdWrapper and passed to onNativeContentLoaded. Failure, impression and click go
 * straight to the agent, and the other events are ignored.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.mediation.BannerAgent
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener

internal class NativeAdListener(private val agent: BannerAgent) : NativeAdEventListener() {

    private var nativeAd: InMobiNative? = null

    fun load(placementId: Long, bid: String) {
        val nativeAd = InMobiNative(agent.context.applicationContext, placementId, this)
        nativeAd.setExtras(InMobiUtils.getPrivacyParams(agent.privacySettings))
        // The response string is passed as its UTF-8 bytes.
        nativeAd.load(bid.toByteArray())
        this.nativeAd = nativeAd
    }

    fun setNativeAd(ad: InMobiNative?) {
        nativeAd = ad
    }

    override fun onAdLoadSucceeded(inMobiNative: InMobiNative, adMetaInfo: AdMetaInfo) {
        if (nativeAd != inMobiNative) return
        with(agent) {
            setAdId(adMetaInfo.creativeID)
            logDebug(inMobiNative.customAdContent.toString())
            onNativeContentLoaded(NativeAdWrapper(inMobiNative))
        }
    }

    override fun onAdLoadFailed(inMobiNative: InMobiNative, requestStatus: InMobiAdRequestStatus) {
        val error = InMobiUtils.toBidError(requestStatus)
        agent.onAdFailedWithMessage(error.message, error.code)
    }

    override fun onAdImpression(inMobiNative: InMobiNative) {
        agent.onAdImpression()
    }

    override fun onAdClicked(inMobiNative: InMobiNative) {
        agent.onAdClicked()
    }

    override fun onUserWillLeaveApplication(inMobiNative: InMobiNative) {}

    override fun onAdFullScreenWillDisplay(inMobiNative: InMobiNative) {}


    override fun onAdFullScreenDisplayed(inMobiNative: InMobiNative) {}

    override fun onAdFullScreenDismissed(inMobiNative: InMobiNative) {}

    override fun onAdStatusChanged(inMobiNative: InMobiNative) {}
}
