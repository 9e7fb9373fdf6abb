/*
 * Runs the Tapjoy adapter's interstitial and rewarded waterfall units through load, show, click
 * and close under Robolectric. It then checks how load failures turn into error messages. The
 * failure test first loads through the manager. It then drives TapjoyInterstitial agents directly,
 * toggling the SDK's private static connected field by reflection to reach the not-initialized
 * branch.
 */
package com.velvovik.adapters.tapjoy

import ads.AdType
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tapjoy.Tapjoy
import com.velvovik.internal.AdUtils
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.sdk.base.SdkEvents
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TapjoyAdapterTest {

    private lateinit var activity: Activity
    /**
     * Shared by the two fullscreen tests. JUnit creates a fresh instance, and with it a fresh
     * callback, for each test.
     */
    private val callback = RecordingCallback()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun manager(): AdUnitController {
        // The same unit serves both interstitial and rewarded.
        val unit = """{"waterfall": [{"net": "Tapjoy", "id": "video", "cpm": 2.0, "sdkKey": "key"}]}"""
        return AdUnitController(activity, JSONObject("""{"interstitial": $unit, "rewarded": $unit}"""))
    }

    /**
     * Matches each view's text as a String, depth-first. The first match is clicked and then
     * idled.
     */
    private fun press(text: String) {
        fun find(view: View): View? {
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        find(activity.window.decorView)!!.performClick()
        idleAll()
    }

    private fun loadShowClickClose(type: AdType) {
        val manager = manager()
        manager.load(type)
        idleAll()
        assertTrue(manager.isReady(type))
        manager.show(activity, type, callback)
        idleAll()
        // The shown network is checked right after show, before any press.
        assertEquals("Tapjoy", callback.shown!!.network)
        press("Tapjoy video")
        press("Close")
        assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), callback.events)
    }

    @Test
    fun interstitial() = loadShowClickClose(AdType.Interstitial)

    @Test
    fun rewardedCompletesWithTheVideo() = loadShowClickClose(AdType.Rewarded)

    /**
     * Loads a bare agent outside the manager and returns the error message it ends with.
     */
    private fun loadError(id: String) = TapjoyInterstitial(id).apply { load(); idleAll() }.errorMessage

    @Test
    fun loadFailures() {
        manager().load(AdType.Interstitial)
        idleAll()
        // connected is a static field, so set(null, ...) changes it for the whole SDK. It is set
        // back to true before the later checks.
        val connected = Tapjoy::class.java.getDeclaredField("connected").apply { isAccessible = true }
        connected.set(null, false)
        assertEquals("Not initialized", loadError("video"))
        connected.set(null, true)
        // An empty placement id fails as not found.
        assertEquals("Placement not found", loadError(""))
        // Tapjoy's error 204 is no fill.
        assertEquals(AdUtils.errorMessage(3), loadError("nofill_video"))
        // So is a request that succeeds before any content came.
        val agent = TapjoyInterstitial("video")
        agent.load()
        agent.onRequestSuccess(Tapjoy.getPlacement("video", agent)!!)
        // Only the SDK worker looper is idled, so the no-fill result is read as soon as the worker
        // has handled the success. idleAll afterwards drains the rest.
        shadowOf(SdkEvents.workerLooper).idle()
        assertEquals(AdUtils.errorMessage(3), agent.errorMessage)
        idleAll()
    }
}
