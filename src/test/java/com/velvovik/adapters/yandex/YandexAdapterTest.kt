/*
 * Exercises the Yandex adapter under Robolectric. Fullscreen and banner ads go through load, show,
 * click and close via an AdUnitController whose config holds one Yandex waterfall entry, while the
 * Agent subclass calls the adapter's request, error and revenue helpers directly. The callback
 * object forwards each event to recorder and also keeps the last impression, so tests can check
 * both the event order and the impression's cpm. Session.testAdMode is process-wide, so the value
 * seen when the test instance is made is put back after each test.
 */
package com.velvovik.adapters.yandex

import ads.AdCallback
import ads.AdInfo2
import ads.AdSize
import ads.AdType
import ads.ImpressionCallback
import android.app.Activity
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvovik.internal.AdUtils
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.impl.BannerContainer
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.AdSettings

@RunWith(RobolectricTestRunner::class)
class YandexAdapterTest {

    private lateinit var activity: Activity
    private val recorder = RecordingCallback()
    private var impression: AdInfo2? = null
    /**
     * onImpression comes from ImpressionCallback, which the delegation to recorder does not cover,
     * so it is forwarded by hand after the ad is kept.
     */
    private val callback = object : AdCallback by recorder, ImpressionCallback {
        override fun onImpression(ad: AdInfo2) {
            impression = ad
            recorder.onImpression(ad)
        }
    }
    private val testAdMode = Session.testAdMode

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        Session.testAdMode = testAdMode
    }

    /**
     * For AdType.Interstitial the waterfall sits under the "interstitial" key, as one Yandex entry
     * with id R-M-1 and cpm 2.0.
     */
    private fun manager(type: AdType) = AdUnitController(activity, JSONObject(
        """{"testMode": true, "${type.name.lowercase()}": {"waterfall": [{"net": "Yandex", "id": "R-M-1", "cpm": 2.0}]}}"""
    ))

    /**
     * Searches depth-first from the decor view and clicks the first TextView with exactly this
     * text; the !! fails the test if none matches.
     */
    private fun click(text: String) {
        fun find(view: View): View? {
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        find(activity.window.decorView)!!.performClick()
        idleAll()
    }

    private fun showFullscreen(type: AdType) {
        val manager = manager(type)
        manager.load(type)
        idleAll()
        assertTrue(manager.isReady(type))
        manager.show(activity, type, callback)
        idleAll()
        click("Yandex R-M-1")
        click("Close")
        assertEquals("Yandex", recorder.shown!!.network)
        // Shown and impression arrive before the click, and completion arrives before close.
        assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), recorder.events)
        // The SDK's impression data gives 0.0015 USD.
        assertEquals(1.5, impression!!.cpm, 1e-9)
    }

    @Test
    fun interstitialLoadsShowsAndClicks() = showFullscreen(AdType.Interstitial)

    @Test
    fun rewardedLoadsShowsRewardsAndClicks() = showFullscreen(AdType.Rewarded)

    @Test
    fun bannerShowsWithItsImpressionAndClick() {
        manager(AdType.Banner)
        val banner = BannerContainer(activity, AdSize.BANNER).apply { adListener = callback }
        activity.setContentView(banner)
        banner.load()
        // Each of the ten idle rounds advances the main clock by 1000 ms, so banner work delayed
        // by up to 10 s can run.
        idleAll(1000)
        assertTrue(banner.isLoaded)
        click("Yandex R-M-1")
        assertEquals(listOf("onShown", "onImpression", "onClicked"), recorder.events)
        assertEquals(0.2, impression!!.cpm, 1e-9)
        banner.destroy()
    }

    /** Writes the failures and revenues the helpers report. */
    private class Agent : AdAgent("R-M-1") {
        val calls = ArrayList<String>()
        override fun onRequestFailed(message: String?, code: Int, delay: Int) {
            calls.add("$message $code")
        }
        override fun setRevenue(revenue: Double, priority: Int) {
            calls.add("$revenue $priority")
        }
    }

    @Test
    fun targetingGoesIntoTheRequest() {
        val targeting = AdSettings.targeting
        val location = Location("gps")
        targeting.age = 30
        targeting.gender = 2
        targeting.location = location
        // The finally resets the shared targeting even when toAdRequest throws.
        val request = try {
            Agent().toAdRequest()
        } finally {
            targeting.age = 0
            targeting.gender = 0
            targeting.location = null
        }
        // Age 30 becomes "30", gender 2 becomes "female", and the Location object passes through.
        assertEquals(listOf("30", "female", location), listOf(request.age, request.gender, request.location))
        // Gender 3 with age 0 and no location leaves all three fields null.
        targeting.gender = 3
        val empty = Agent().toAdRequest()
        targeting.gender = 0
        assertEquals(listOf(null, null, null), listOf(empty.age, empty.gender, empty.location))
    }

    @Test
    fun requestErrorsMapToMediationCodes() {
        val agent = Agent()
        // Expected mapping: SDK codes 1 and 2 become 0 and 6 and keep the SDK's message, while
        // codes 3 and 4 become 2 and 3 and use errorMessage text.
        for (code in 1..4) agent.handleAdRequestError(AdRequestError(code, "Error $code"))
        assertEquals(
            listOf("Error 1 0", "Error 2 6", AdUtils.errorMessage(2) + " 2", AdUtils.errorMessage(3) + " 3"),
            agent.calls
        )
    }

    @Test
    fun impressionDataGivesRevenueOrNone() {
        val agent = Agent()
        // Only the revenueUSD payload yields a revenue, at priority 0; the other payloads and the
        // null below each report 0.0 at priority 2.
        for (raw in listOf("""{"revenueUSD": "0.25"}""", """{"currency": "USD"}""", "", "not json")) {
            agent.handleImpressionData(ImpressionData(raw))
        }
        agent.handleImpressionData(null)
        assertEquals(listOf("0.25 0", "0.0 2", "0.0 2", "0.0 2", "0.0 2"), agent.calls)
    }
}
