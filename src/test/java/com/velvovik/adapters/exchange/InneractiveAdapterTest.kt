/*
 * Tests the Inneractive adapters end to end: managers built from one-unit configs load and show
 * interstitial, rewarded and banner ads, and the test taps the texts the ad screens put in the
 * window. Each run checks the callback's events in order and that the impression carries the
 * network's price. Further tests call the agents' error and impression handlers directly through a
 * recording subclass and compare the codes and revenues they report.
 */
package com.velvovik.adapters.exchange

import ads.AdCallback
import ads.AdInfo2
import ads.AdSize
import ads.AdType
import ads.ImpressionCallback
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveErrorCode.*
import com.velvovik.internal.AdUtils
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.content.BannerAdContent
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.impl.BannerContainer
import com.velvovik.mediation.AdAgent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class InneractiveAdapterTest {

    private lateinit var activity: Activity
    private val events = RecordingCallback()
    /**
     * Every impression reported to callback, kept for checking its network, cpm and priority.
     */
    private val impressions = ArrayList<AdInfo2>()
    /**
     * Passes each AdCallback call on to events and, as an ImpressionCallback too, stores each
     * impression before recording it.
     */
    private val callback = object : AdCallback by events, ImpressionCallback {
        override fun onImpression(ad: AdInfo2) {
            impressions.add(ad)
            events.onImpression(ad)
        }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** A manager with one Inneractive unit of the spot, priced by config at 5.0. */
    private fun manager(type: String, spot: String, extra: String = "") = AdUnitController(activity, JSONObject(
        """{"$type": {"waterfall": [{"net": "Inneractive", "id": "$spot", "cpm": 5.0$extra}]}}"""))

    /**
     * Searches the window's views depth first for the first TextView whose text starts with
     * prefix, clicks it and runs pending work. With no match, the !! throws.
     */
    private fun press(prefix: String) {
        fun find(view: View): View? {
            if (view is TextView && view.text.startsWith(prefix)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        find(activity.window.decorView)!!.performClick()
        idleAll()
    }

    /** The impression carries the network's USD price as a precise revenue, not the config's cpm. */
    private fun assertNetworkRevenue() {
        assertEquals(0, impressions.single().priority)
        // 2.0 differs from the config's 5.0, so this value comes from the network.
        assertEquals(2.0, impressions.single().cpm, 1e-9)
        assertEquals("Inneractive", impressions.single().network)
    }

    private fun showsFullscreen(type: AdType, extra: String, creative: String) {
        // The spot id is "spot-" plus the type name, such as "spot-Interstitial"; extra appends
        // JSON fields to the unit.
        val manager = manager(type.name.lowercase(), "spot-${type.name}", extra)
        manager.load(type)
        idleAll()
        assertTrue(manager.isReady(type))
        manager.show(activity, type, callback)
        idleAll()
        assertEquals(listOf("onShown", "onImpression"), events.events)
        assertNetworkRevenue()
        // The ad's text names the creative: the spot id, or the unit's adId when one is given.
        press("Inneractive ad $creative-")
        press("Close")
        assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), events.events)
    }

    @Test
    fun interstitialLoadsShowsAndClicks() = showsFullscreen(AdType.Interstitial, "", "spot-Interstitial")

    /** With an ad id in the unit, that ad is loaded. */
    @Test
    fun rewardedLoadsAdIdShowsClicksAndRewards() = showsFullscreen(AdType.Rewarded, ",\"adId\": \"ad-7\"", "ad-7")

    @Test
    fun bannerLoadsShowsClicksAndStaysWhileExpanded() {
        // Only building the manager matters here; the container below is given no reference to it.
        manager("banner", "spot-banner")
        val banner = BannerContainer(activity, AdSize.BANNER)
        activity.setContentView(banner)
        banner.adListener = callback
        banner.load()
        idleAll()
        assertTrue(banner.isLoaded)
        assertEquals(1, banner.childCount)
        // A banner reports onShown and onImpression on load, with no show call.
        assertEquals(listOf("onShown", "onImpression"), events.events)
        assertNetworkRevenue()
        press("Inneractive ad spot-banner-")
        assertEquals("onClicked", events.events.last())
        // While the ad is expanded, hide() leaves it shown; once collapsed, it hides.
        val agent = ReflectionHelpers.getField<BannerAdContent>(banner, "content").agent as InneractiveBannerAdapter
        agent.onAdExpanded(null)
        banner.hide()
        assertEquals(View.VISIBLE, agent.bannerView!!.visibility)
        agent.onAdCollapsed(null)
        banner.hide()
        assertEquals(View.GONE, agent.bannerView!!.visibility)
        banner.destroy()
    }

    @Test
    fun noFillFailsWithCode3ForSpotAndAdId() {
        // The agents below are built directly rather than through a manager, and the SDK is
        // initialised here before they load.
        InneractiveAdManager.initialize(activity) {}
        idleAll()
        // One fullscreen agent has only a spot and one banner agent has an ad id; each loads
        // nothing and ends with the no-fill message for code 3.
        for (agent in listOf(InneractiveFullscreenAdapter("spot-nofill", null), InneractiveBannerAdapter("spot", "ad-nofill"))) {
            agent.load()
            idleAll()
            assertEquals(AdUtils.errorMessage(3), agent.errorMessage)
        }
    }

    /** Records what the event handler reports. */
    private class Recorder : AdAgent("spot") {
        /**
         * Each failure is stored as "code message" and each revenue as "revenue priority".
         */
        val calls = ArrayList<String>()
        override fun onAdFailedWithMessage(message: String?, code: Int) {
            calls.add("$code $message")
        }
        override fun setRevenue(revenue: Double, priority: Int) {
            calls.add("$revenue $priority")
        }
    }

    @Test
    fun handleErrorMapsCodes() {
        // Runs handleError on a fresh Recorder and returns its single recorded call, so each error
        // must report exactly once.
        fun code(error: InneractiveErrorCode?) = Recorder().apply { handleError(error) }.calls.single()
        // A null error is treated like NO_FILL.
        assertEquals("3 " + AdUtils.errorMessage(3), code(null))
        assertEquals("3 " + AdUtils.errorMessage(3), code(NO_FILL))
        // Connection and timeout errors map to code 2, with the error's name as the message.
        for (error in listOf(CONNECTION_TIMEOUT, CONNECTION_ERROR, LOAD_TIMEOUT, IN_FLIGHT_TIMEOUT))
            assertEquals("2 $error", code(error))
        // Errors in the app or spot setup map to code 6.
        for (error in listOf(UNKNOWN_APP_ID, INVALID_INPUT, ERROR_CONFIGURATION_MISMATCH,
                ERROR_CONFIGURATION_NO_SUCH_SPOT, SPOT_DISABLED, UNSUPPORTED_SPOT))
            assertEquals("6 $error", code(error))
        // Both not-initialized errors give code 0 with one fixed message.
        assertEquals("0 Not initialized", code(SDK_NOT_INITIALIZED))
        assertEquals("0 Not initialized", code(SDK_NOT_INITIALIZED_OR_CONFIG_ERROR))
    }

    @Test
    fun handleImpressionTakesOnlyUsdRevenue() {
        fun revenue(currency: String) = Recorder().apply {
            handleImpression(ImpressionData("c", ImpressionData.Pricing(0.004, currency)))
        }.calls.single()
        // A USD price is kept as revenue 0.004 with priority 0; any other currency reports 0.0
        // with priority 2.
        assertEquals("0.004 0", revenue("USD"))
        assertEquals("0.0 2", revenue("EUR"))
    }
}
