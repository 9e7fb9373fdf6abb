package com.velvovik.internal.impl

import ads.AdCallback
import ads.AdSize
import ads.AdType
import ads.ConsentFlowConfig
import ads.LastPageAdContent
import android.app.Activity
import android.content.Context
import com.velvovik.internal.bidding.CrossMediationBid
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.services.AdapterRegistry
import com.velvovik.internal.services.Session
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.MediationUnit
import com.velvovik.sdk.base.SdkEvents
import org.json.JSONObject
import settings.AdSettings

/**
 * The manager of the app's ads, built from the mediation config JSON:
 * `{"testMode": false, "regulation": "gdpr", "interstitial": {"waterfall": [unit, ...],
 * "bidding": [unit, ...]}, "rewarded": {...}, "banner": {...}}`, where a unit is
 * `{"net": "Network", "id": "placement", "cpm": 1.0, "priority": 0}` and a bidding unit of another
 * mediation is `{"net": "Name", "mediation": "Name"}`.
 *
 * @param enabledTypes the ad type flags the app uses
 * @param lastPageContent the app's own house ad, if any
 */
class AdUnitController @JvmOverloads constructor(
    private val context: Context,
    config: JSONObject,
    private val enabledTypes: Int = 7,
    val lastPageContent: LastPageAdContent? = null
) {
    class UserData {
        var userId = ""
    }

    /** The settings the config gives beside the units. */
    class RemoteConfig(private val json: JSONObject) {
        val consentFlowMode: Int = json.optInt("consentFlowMode", 1)
        /**
         * An empty "admobAppId" counts as absent.
         */
        val admobAppId: String? = json.optString("admobAppId").ifEmpty { null }

        fun units(type: AdType, key: String): List<JSONObject> {
            // The type is looked up by its lower-case name: Interstitial reads "interstitial". A
            // missing type or key gives an empty list.
            val array = json.optJSONObject(type.name.lowercase())?.optJSONArray(key) ?: return emptyList()
            // Entries that are not JSON objects are skipped.
            return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
        }

        /** The first unit of the network, of any type, that gives the key: where an SDK finds the app's ids. */
        fun networkUnit(network: String, key: String): JSONObject? =
            AdType.entries.flatMap { units(it, "waterfall") + units(it, "bidding") }
                .firstOrNull { it.optString("net") == network && it.optString(key).isNotEmpty() }
    }

    val remoteConfig = RemoteConfig(config)

    val userData = UserData()

    /** False once the manager is replaced by another. */
    var isActive = true
        private set

    val interstitial: MediationController
    val rewarded: MediationController

    init {
        // Session is initialized before the config's settings are written to it.
        Session.initialize(context)
        // testMode is set only when the key is present; otherwise the earlier value stays.
        if (config.has("testMode")) Session.testAdMode = config.optBoolean("testMode")
        // An empty or absent regulation likewise leaves the earlier one unchanged.
        config.optString("regulation").ifEmpty { null }?.let { Session.privacy.regulationType = it }
        // The previous manager is marked inactive before this one takes its place.
        AdSettings.manager?.isActive = false
        AdSettings.manager = this
        // Only interstitial and rewarded controllers are built here. Each BannerContainer builds
        // its own banner controller.
        interstitial = createController(AdType.Interstitial, null, null)
        rewarded = createController(AdType.Rewarded, null, null)
        // The settings are ready: the consent flow may present itself once.
        SdkEvents.post { Session.consentManager.applyManagerSettings(this) }
    }

    /**
     * A type whose flag is missing from enabledTypes is never loaded through load.
     */
    fun isAdTypeEnabled(type: AdType): Boolean = enabledTypes and type.toFlag() != 0

    /**
     * There is no banner controller here, so Banner makes load, isReady and show throw
     * IllegalArgumentException.
     */
    private fun controller(type: AdType): MediationController = when (type) {
        AdType.Interstitial -> interstitial
        AdType.Rewarded -> rewarded
        else -> throw IllegalArgumentException("Banners load in a BannerContainer")
    }

    /** Starts loading an interstitial or rewarded ad. */
    fun load(type: AdType) {
        // A disabled type is ignored without any report.
        if (isAdTypeEnabled(type)) controller(type).load()
    }

    fun isReady(type: AdType): Boolean = controller(type).isReady

    /** Shows a ready interstitial or rewarded ad; the callback tells what happened. */
    fun show(activity: Activity?, type: AdType, callback: AdCallback?) {
        controller(type).show(activity, callback)
    }

    /**
     * Presents the consent flow on the main thread; the flow's dismiss listener gets the user's
     * consent state. [forced] shows it even when the consent is already known.
     */
    @JvmOverloads
    fun presentConsentFlow(flow: ConsentFlowConfig, forced: Boolean = false) {
        SdkEvents.MainExecutor.execute { Session.consentManager.presentFlow(flow, forced) }
    }

    /** A controller with the type's units of the config, and bidding units from the adapters. */
    internal fun createController(type: AdType, size: AdSize?, onReady: Runnable?): MediationController {
        // Waterfall units keep the config order here; MediationController sorts them by CPM.
        val units = remoteConfig.units(type, "waterfall")
            .map { MediationUnit(MediationCallback.fromJson(it)) }
        // A unit with "mediation" becomes a cross-mediation bid. Otherwise its network's adapter
        // builds the bidder. A unit whose network has no adapter, or whose adapter builds no
        // bidder, is dropped.
        val bidders = remoteConfig.units(type, "bidding").mapNotNull { json ->
            val info = MediationCallback.fromJson(json)
            val mediation = json.optString("mediation")
            if (mediation.isNotEmpty()) CrossMediationBid(info, mediation)
            else AdapterRegistry.findAdapter(info.network)?.initBidding(type.toFlag(), info, size)
        }
        return MediationController(
            type, this, context, size,
            units.toTypedArray(), bidders.toTypedArray(), onReady
        )
    }
}
