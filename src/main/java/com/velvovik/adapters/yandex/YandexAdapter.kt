/*
 * Adapts the Yandex Mobile Ads SDK to the mediation layer. Extension functions on AdAgent build an
 * AdRequest from the global AdSettings targeting, route SDK load errors into the agent's failure
 * callbacks and turn impression payloads into revenue. YandexAdapter initializes the SDK with the
 * session context and reports readiness through onInitialized. It then creates fullscreen agents,
 * where the boolean tells rewarded from interstitial, and banner agents, each keyed by the
 * callback's identifier.
 */
package com.velvovik.adapters.yandex

import ads.AdSize
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationCallback
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import settings.AdSettings
import org.json.JSONObject

internal fun AdAgent.toAdRequest(): AdRequest {
    val builder = AdRequest.Builder()

    val targeting = AdSettings.targeting
    // Age is set only when positive, so zero or a negative value leaves it off the request, and it
    // is sent as text: 25 becomes "25".
    if (targeting.age > 0) {
        builder.setAge(targeting.age.toString())
    }
    // Gender values other than 1 or 2 add nothing to the request.
    if (targeting.gender == 1) {
        builder.setGender("male")
    } else if (targeting.gender == 2) {
        builder.setGender("female")
    }
    targeting.location?.let {
        builder.setLocation(it)
    }
    return builder.build()
}

internal fun AdAgent.handleAdRequestError(error: AdRequestError) {
    // Maps Yandex error codes to the mediation error types
    when (error.code) {
        // Only code 2 and the fallback pass the SDK description along; codes 3 and 4 report a bare
        // code.
        2 -> {
            onAdFailedWithMessage(error.description, 6)
        }
        3 -> {
            onAdFailedToLoad(2)
        }
        4 -> {
            onAdFailedToLoad(3)
        }
        else -> {
            onAdFailedWithMessage(error.description, 0)
        }
    }
}

internal fun AdAgent.handleImpressionData(data: ImpressionData?) {
    if (data != null) {
        try {
            // An empty payload or one without a numeric revenueUSD falls through to
            // resetRevenue, as does a parse failure.
            if (data.rawData.isNotEmpty()) {
                val json = JSONObject(data.rawData)
                // optDouble yields NaN when the key is missing or not numeric, which the next
                // check catches; for {"revenueUSD":0.0012} the agent gets setRevenue(0.0012, 0).
                val revenue = json.optDouble("revenueUSD")
                if (!revenue.isNaN()) {
                    setRevenue(revenue, 0)
                    return
                }
            }
        } catch (t: Throwable) {
            logWarning(t.toString())
        }
    }
    // Also reached when data is null.
    resetRevenue()
}

/** Yandex Mobile Ads: interstitial, rewarded and banner agents. */
class YandexAdapter : AdapterWrapper() {

    override fun initMain() {
        MobileAds.initialize(Session.contextService.getContext()) { onInitialized(0, null) }
    }

    override fun initInterstitial(info: MediationCallback): AdAgent = YandexFullscreenAgent(info.identifier, false)

    override fun initRewarded(info: MediationCallback): AdAgent = YandexFullscreenAgent(info.identifier, true)

    override fun initBanner(info: MediationCallback, size: AdSize): BannerAgent = YandexBannerAgent(info.identifier)
}
