package com.velvovik.adapters.vungle

import ads.AdSize
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.a_2
import settings.AdSettings

/**
 * The Vungle network, found by AdapterRegistry under "Vungle": it starts the SDK with the app id a
 * Vungle unit of the config gives (`"appId"`) and creates the agents: VungleBanner, or
 * VungleNativeLoader for a banner unit marked `"native": true` (its native ad shown in the
 * template view), and VungleInterstitial for interstitial and rewarded. A unit's `"adMarkup"`,
 * when it has one, is the bid markup its ad loads with.
 */
class VungleAdapter : AdapterWrapper() {

    override fun initMain() {
        // The app id comes from the manager's config. Without a built manager, findAppId finds no
        // Vungle unit to read it from.
        Vungle.init(findAppId(), Session.contextService.getContext(), object : Vungle.InitListener {
            // Both outcomes report through onInitialized. Success carries no message, and an error
            // passes its localized message.
            override fun onSuccess() = onInitialized(0, null)

            override fun onError(error: a_2) = onInitialized(5, error.localizedMessage)
        })
    }

    /** The first app id of a Vungle unit in the manager's config, or "" when none gives one. */
    private fun findAppId(): String =
        AdSettings.manager?.remoteConfig?.networkUnit("Vungle", "appId")?.optString("appId").orEmpty()

    override fun initBanner(info: MediationCallback, size: AdSize): BannerAgent =
        if (info.settings.optBoolean("native")) VungleNativeLoader(info.identifier, adMarkup(info))
        else VungleBanner(info.identifier, adMarkup(info))

    override fun initInterstitial(info: MediationCallback): AdAgent =
        VungleInterstitial(info.identifier, adMarkup(info))

    /**
     * Rewarded units use the same agent as interstitials.
     */
    override fun initRewarded(info: MediationCallback): AdAgent =
        VungleInterstitial(info.identifier, adMarkup(info))

    private fun adMarkup(info: MediationCallback): String? =
        info.settings.optString("adMarkup").ifEmpty { null }
}
