/*
 * Runs the Unity adapter's waterfall units under Robolectric. Interstitial and rewarded ads are
 * loaded, shown, clicked and closed through an AdUnitController. A banner is loaded into the
 * activity's content and checked to go away with that activity. The remaining tests call
 * UnityInterstitial's load and show failure callbacks directly. They check which core error each
 * Unity error becomes and which show failures drop the ready flag.
 */
package com.velvovik.adapters.unity

import ads.AdSize
import ads.AdType
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.unity3d.ads.UnityAds.UnityAdsLoadError
import com.unity3d.ads.UnityAds.UnityAdsShowError
import com.unity3d.services.banners.BannerView
import com.velvovik.internal.AdUtils
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.impl.BannerContainer
import com.velvovik.internal.services.Session
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityAdapterTest {

    /**
     * Kept so the banner test can take the activity through pause, stop and destroy.
     */
    private val activityController = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = activityController.get()
    private val callback = RecordingCallback()

    @After
    fun tearDown() {
        // Reset after each test so a test ad mode set during one test does not carry into the
        // next.
        Session.testAdMode = null
    }

    /**
     * Builds a waterfall of one Unity unit at cpm 2.0 under the given type, with testMode false at
     * the top level.
     */
    private fun manager(type: String, id: String) = AdUnitController(activity, JSONObject(
        """{"testMode": false, "$type": {"waterfall": [{"net": "Unity", "id": "$id", "cpm": 2.0, "gameId": "1234567"}]}}"""
    ))

    private fun click(text: String) {
        fun find(view: View): View? =
            if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        find(activity.window.decorView)!!.performClick()
        idleAll()
    }

    private fun showFullscreen(type: AdType, id: String) {
        val manager = manager(type.name.lowercase(), id)
        manager.load(type)
        idleAll()
        assertTrue(manager.isReady(type))
        manager.show(activity, type, callback)
        idleAll()
        // The click text embeds the placement id, so it must match the unit that loaded.
        click("Unity ad $id")
        click("Close")
        assertEquals("Unity", callback.shown!!.network)
        assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), callback.events)
    }

    @Test
    fun interstitialLoadsShowsAndClicks() = showFullscreen(AdType.Interstitial, "video")

    @Test
    fun rewardedLoadsShowsAndClicks() = showFullscreen(AdType.Rewarded, "rewardedVideo")

    @Test
    fun bannerLoadsShowsClicksAndGoesWithItsActivity() {
        manager("banner", "banner")
        val container = BannerContainer(activity, AdSize.BANNER).apply { adListener = callback }
        // The container becomes the activity's content, so it is attached to the activity that
        // will later be destroyed.
        activity.setContentView(container)
        container.load()
        idleAll(1000)
        (container.getChildAt(0) as BannerView).performClick()
        idleAll()
        assertEquals(listOf("onShown", "onImpression", "onClicked"), callback.events)
        // setDestroyWithActivity: the Activity the banner loaded on is gone, and so is its view.
        activityController.pause().stop().destroy()
        idleAll()
        // After the activity is destroyed, the container holds no child views.
        assertEquals(0, container.childCount)
        // An activity in front again, so the app is not left paused for the next test.
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    @Test
    fun loadErrorsMapToCoreFailures() {
        // One agent takes every failure in turn. Each call is idled so its error message is read
        // only after it has been set.
        val agent = UnityInterstitial("video")
        fun fail(error: UnityAdsLoadError?): String? {
            agent.onUnityAdsFailedToLoad("video", error, "message")
            idleAll()
            return agent.errorMessage
        }
        // NO_FILL maps to code 3 and TIMEOUT to code 2. INVALID_ARGUMENT and a null error keep the
        // SDK's message, and none of these four stops new requests.
        assertEquals(AdUtils.errorMessage(3), fail(UnityAdsLoadError.NO_FILL))
        assertEquals(AdUtils.errorMessage(2), fail(UnityAdsLoadError.TIMEOUT))
        assertEquals("message", fail(UnityAdsLoadError.INVALID_ARGUMENT))
        assertEquals("message", fail(null))
        assertTrue(agent.isRequestAllowed)
        // A failed initialization holds further requests back for two minutes.
        assertEquals("Not initialized", fail(UnityAdsLoadError.INITIALIZE_FAILED))
        assertFalse(agent.isRequestAllowed)
    }

    @Test
    fun showFailureCountsOnlyForItsPlacementWithErrorAndMessage() {
        val agent = UnityInterstitial("video")
        // A counted failure reaches onShowError, which drops the ready flag.
        fun counted(placement: String, error: UnityAdsShowError?, message: String?): Boolean {
            // The flag is set before each call, so a cleared flag can only come from this call.
            agent.readyFlag.set(true)
            agent.onUnityAdsShowFailure(placement, error, message)
            idleAll()
            return !agent.readyFlag.get()
        }
        // Each of these is ignored: another placement, a null error or message, TIMEOUT,
        // INTERNAL_ERROR, and the show-invocation timeout message. Only NOT_READY on the agent's
        // own placement with an ordinary message is counted.
        assertFalse(counted("other", UnityAdsShowError.NOT_READY, "not ready"))
        assertFalse(counted("video", null, "not ready"))
        assertFalse(counted("video", UnityAdsShowError.NOT_READY, null))
        assertFalse(counted("video", UnityAdsShowError.TIMEOUT, "late"))
        assertFalse(counted("video", UnityAdsShowError.INTERNAL_ERROR, "broken"))
        assertFalse(counted("video", UnityAdsShowError.NOT_READY, "Show Invocation Timeout after 5 s"))
        assertTrue(counted("video", UnityAdsShowError.NOT_READY, "not ready"))
    }
}
