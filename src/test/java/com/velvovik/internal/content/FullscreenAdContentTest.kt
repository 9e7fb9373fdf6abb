/*
 * Checks the fullscreen show path of AdUnitController. It covers the built-in test ad in test
 * mode, the house ad from LastPageAdContent, and the failure codes for no content, a disabled
 * type, a busy or stuck display and the interstitial cool-down. Each test shows through show(),
 * which idles both loopers, and reads the outcome from RecordingCallback.events. click() finds a
 * view by its text and clicks it. AdSettings.interstitialInterval is global, so it is zeroed
 * before and after each test.
 */
package com.velvovik.internal.content

import ads.AdType
import ads.LastPageAdContent
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.velvovik.internal.AdUtils
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.services.Session
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import settings.AdSettings

@RunWith(RobolectricTestRunner::class)
class FullscreenAdContentTest {

    private lateinit var screen: ActivityController<Activity>
    private lateinit var activity: Activity
    private val callback = RecordingCallback()

    @Before
    fun setUp() {
        screen = Robolectric.buildActivity(Activity::class.java).setup()
        activity = screen.get()
        AdSettings.interstitialInterval = 0
        Session.testAdMode = null
    }

    @After
    fun tearDown() {
        AdSettings.interstitialInterval = 0
    }

    /**
     * types goes to the controller unchanged; showFailureCodes passes 4 to leave interstitial
     * disabled.
     */
    private fun manager(config: String, types: Int = 7, lastPage: LastPageAdContent? = null) =
        AdUnitController(activity, JSONObject(config), types, lastPage)

    private fun findView(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) {
            findView(view.getChildAt(i), match)?.let { return it }
        }
        return null
    }

    private fun click(text: String) {
        val view = findView(activity.window.decorView) {
            it is TextView && it.text.toString() == text
        }
        // Fails with the missing text in the message rather than with a bare null error.
        assertNotNull("No view shows $text", view)
        // A Button takes the click itself; any other matching TextView passes the click to its
        // parent view.
        val target = if (view is Button) view else view!!.parent as View
        target.performClick()
        idleAll()
    }

    private fun show(manager: AdUnitController, type: AdType) {
        manager.show(activity, type, callback)
        idleAll()
    }

    @Test
    fun testAdModeShowsIntegrationAdWithAllCallbacks() {
        val manager = manager("""{"testMode": true}""")
        show(manager, AdType.Interstitial)
        assertEquals(listOf("onShown", "onImpression"), callback.events)
        assertEquals("Integration", callback.shown!!.network)
        click("Test ad")
        click("Close")
        // A test-ad interstitial reports the full cycle: shown, impression, click, completion and
        // close.
        assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), callback.events)
    }

    @Test
    fun rewardedTestAdCompletesWithItsReward() {
        show(manager("""{"testMode": true}"""), AdType.Rewarded)
        click("Close")
        assertEquals(AdType.Rewarded, callback.shown!!.adType)
        // A rewarded test ad closed without a click still reports completion before it closes.
        assertEquals(listOf("onShown", "onImpression", "onComplete", "onClosed"), callback.events)
    }

    @Test
    fun showFailureCodes() {
        // Nothing configured and no test ad: 6.
        show(manager("{}"), AdType.Interstitial)
        // The ad type is not enabled: 1002.
        show(manager("{}", types = 4), AdType.Interstitial)
        assertEquals(
            listOf("onShowFailed: " + AdUtils.errorMessage(6), "onShowFailed: " + AdUtils.errorMessage(1002)),
            callback.events
        )
    }

    @Test
    fun secondShowWhileDisplayedFailsWith2002() {
        val manager = manager("""{"testMode": true}""")
        show(manager, AdType.Interstitial)
        val second = RecordingCallback()
        manager.show(activity, AdType.Interstitial, second)
        idleAll()
        // While the first ad is displayed, a second show fails at once with 2002, on the second
        // callback only.
        assertEquals(listOf("onShowFailed: " + AdUtils.errorMessage(2002)), second.events)

        // After 10 s the displayed ad counts as stuck: it fails once and is released, even when
        // the show that found it then stops because the app is paused.
        Thread.sleep(10_100) // the library reads the wall clock
        // The show made while the app is stopped finds the stuck ad. The first callback gets
        // errorMessage(0) once, and second gets 2003 as its second event, after the earlier 2002.
        screen.pause().stop()
        manager.show(activity, AdType.Interstitial, second)
        idleAll()
        screen.start().resume()
        // Once the app resumes, the released slot lets this show succeed, so second's third event
        // is onShown.
        manager.show(activity, AdType.Interstitial, second)
        idleAll()
        assertEquals(listOf("onShown", "onImpression", "onShowFailed: " + AdUtils.errorMessage(0)), callback.events)
        assertEquals("onShowFailed: " + AdUtils.errorMessage(2003), second.events[1])
        assertEquals("onShown", second.events[2])
        click("Close") // the stuck ad's view
        // The first Close belongs to the stuck ad's view and the second to the new ad, whose close
        // reaches second.
        click("Close")
        assertEquals("onClosed", second.events.last())
    }

    @Test
    fun interstitialCoolDownFailsWith2001() {
        val manager = manager("""{"testMode": true}""")
        show(manager, AdType.Interstitial)
        click("Close")
        // This is set only after the first interstitial has closed, so the very next show falls
        // inside the cool-down and fails with 2001.
        AdSettings.interstitialInterval = 30
        show(manager, AdType.Interstitial)
        assertEquals("onShowFailed: " + AdUtils.errorMessage(2001), callback.events.last())
    }

    @Test
    fun houseAdOpensItsDestination() {
        val lastPage = LastPageAdContent("Our game", "Play it now", "https://example.com/game")
        show(manager("{}", lastPage = lastPage), AdType.Interstitial)
        click("Our game")
        click("Close")
        assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), callback.events)
        // Clicking the house ad starts an activity whose data is the ad's destination, and the
        // shown ad is keyed "LastPage".
        assertEquals("https://example.com/game", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals("LastPage", callback.shown!!.adKey)
    }

    @Test
    fun rewardedFallsBackToInterstitial() {
        val lastPage = LastPageAdContent("Our game", "Play it now", "https://example.com/game")
        show(manager("{}", lastPage = lastPage), AdType.Rewarded)
        // With only the house ad available, a rewarded show is served as an interstitial.
        assertEquals(AdType.Interstitial, callback.shown!!.adType)
        click("Close")
    }
}
