/*
 * Exercises the Chartboost adapter through managers built from one-unit JSON configs, and checks
 * how the adapter maps cache errors. The fullscreen test loads, shows, taps and waits for both
 * interstitial and rewarded ads, checking the order of callback events. The error test feeds
 * handleCacheError on a bare AdAgent and compares what it records.
 */
package com.velvovik.adapters.chartboost

import ads.AdType
import android.app.Activity
import com.chartboost.sdk.callbacks.DismissibleAdCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.ClickEvent
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A Chartboost unit of the config, with the app's ids the adapter starts the SDK with. */
fun chartboostUnit(id: String, cpm: Double, priority: Int = 0) =
    """{"net": "Chartboost", "id": "$id", "cpm": $cpm, "priority": $priority, "appId": "app", "appSignature": "sig"}"""

/** A manager whose waterfall of the type ("interstitial", "rewarded", "banner") holds the units. */
fun chartboostManager(activity: Activity, type: String, vararg units: String) =
    AdUnitController(activity, JSONObject("""{"$type": {"waterfall": [${units.joinToString()}]}}"""))

@RunWith(RobolectricTestRunner::class)
class ChartboostAdapterTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Cleared before each test so that a test ad mode set elsewhere does not carry into these
        // runs.
        Session.testAdMode = null
    }

    @Test
    fun fullscreenFormatsLoadShowClickAndClose() {
        for (type in listOf(AdType.Interstitial, AdType.Rewarded)) {
            // The config key is the lowercased type name, such as "interstitial", and it holds one
            // unit with cpm 2.0.
            val manager = chartboostManager(activity, type.name.lowercase(), chartboostUnit("Default", 2.0))
            manager.load(type)
            idleAll()
            assertTrue(manager.isReady(type))
            val callback = RecordingCallback()
            val controller = if (type == AdType.Interstitial) manager.interstitial else manager.rewarded
            // The waterfall holds only that one unit, so single() gives its agent; the test later
            // calls that agent as the SDK's ad callback to report a tap.
            val agent = controller.waterfall.getUnits().single()
            manager.show(activity, type, callback)
            idleAll()
            assertEquals(listOf("onShown", "onImpression"), callback.events)
            assertEquals("Chartboost", callback.shown!!.network)
            // The user taps the ad while it plays; it closes by itself when it ends.
            (agent as DismissibleAdCallback).onAdClicked(ClickEvent("tap"), null)
            // Runs pending work with an argument of 1000, which lets the ad end, so onComplete and
            // onClosed follow the click.
            idleAll(1000)
            assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), callback.events)
        }
    }

    @Test
    fun cacheErrorsMapToLoadFailures() {
        val results = ArrayList<String>()
        // Records only the two outcomes this test checks: a load, or a failure written as "code
        // message".
        val agent = object : AdAgent("p") {
            override fun onAdLoaded() { results.add("loaded") }
            override fun onRequestFailed(message: String?, code: Int, delay: Int) { results.add("$code $message") }
        }
        // A null error counts as a success and yields "loaded".
        agent.handleCacheError(null)
        for (code in CacheError.Code.entries) agent.handleCacheError(CacheError(code, null))
        // With a cause, its message "Broken" is reported with code 0.
        agent.handleCacheError(CacheError(CacheError.Code.INTERNAL, IllegalStateException("Broken")))
        // The codes are 2 for connection trouble, 3 for no fill, 6 for a disabled format and 0 for
        // the rest.
        assertEquals(
            listOf(
                "loaded", "0 Current country not supported", "2 INTERNET_UNAVAILABLE", "2 NETWORK_FAILURE",
                "3 No Fill (3)", "0 SESSION_NOT_STARTED null", "6 Disabled banner format", "0 Broken"
            ),
            results
        )
    }
}
