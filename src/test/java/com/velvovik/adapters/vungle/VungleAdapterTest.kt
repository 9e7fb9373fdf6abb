/*
 * Runs the Vungle adapter's interstitial, rewarded, banner and native units under Robolectric
 * through AdUnitController and BannerContainer, checking event order and views. In one test, two
 * banners compete for a single placement. It reads VungleErrors.activeAds to see which holder owns
 * the placement, and a BannerContainer's private controller field to see the waiting unit's error.
 * The last test checks the code, message and retry delay that VungleErrors.reportError hands an
 * agent for each Vungle error code.
 */
package com.velvovik.adapters.vungle

import ads.AdSize
import ads.AdType
import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.velvovik.internal.AdUtils
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.impl.BannerContainer
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.sdk.nativead.NativeAdView
import com.vungle.warren.b0_2
import com.vungle.warren.error.a_2
import com.vungle.warren.l0_2
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class VungleAdapterTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val callback = RecordingCallback()

    @After
    fun tearDown() {
        // Reset after each test so the test ad mode does not carry over.
        Session.testAdMode = null
    }

    /** A manager whose waterfall of the type holds one Vungle unit of the placement. */
    private fun manager(type: String, id: String, extra: String = "") = AdUnitController(activity, JSONObject(
        """{"testMode": false, "$type": {"waterfall": [{"net": "Vungle", "id": "$id", "cpm": 2.0, "appId": "app"$extra}]}}"""
    ))

    /** The Vungle banner view inside the agent's layout that the container shows. */
    private fun vungleView(container: BannerContainer) = (container.getChildAt(0) as ViewGroup).getChildAt(0) as l0_2

    @Test
    fun fullscreenFormatsLoadShowClickAndClose() {
        for (type in listOf(AdType.Interstitial, AdType.Rewarded)) {
            val events = RecordingCallback()
            val manager = manager(type.name.lowercase(), "v_${type.name}")
            manager.load(type)
            idleAll()
            assertTrue(manager.isReady(type))
            val controller = if (type == AdType.Interstitial) manager.interstitial else manager.rewarded
            // The waterfall's single unit is the agent under test. It is taken before show so its
            // creative and click can be checked.
            val agent = controller.waterfall.getUnits().single() as AdAgent
            manager.show(activity, type, events)
            idleAll()
            // Until the user acts, only the show and the impression are recorded.
            assertEquals(listOf("onShown", "onImpression"), events.events)
            assertEquals("Vungle", events.shown!!.network)
            // The creative starts with the placement id followed by a dash.
            assertTrue(agent.creative!!.startsWith("v_${type.name}-"))
            // The user taps the playing ad; it ends by itself, rewarded.
            (agent as b0_2).onAdClick("v_${type.name}")
            // Idling for 3000 ms lets the playing ad reach its end, so onComplete and then
            // onClosed follow the click.
            idleAll(3000)
            assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), events.events)
        }
    }

    @Test
    fun bannerLoadsShowsAndClicks() {
        manager("banner", "v_banner")
        val container = BannerContainer(activity, AdSize.BANNER).apply { adListener = callback }
        // Set as the content view so the banner is attached while it loads and is clicked.
        activity.setContentView(container)
        container.load()
        idleAll(1000)
        vungleView(container).performClick()
        idleAll()
        assertEquals(listOf("onShown", "onImpression", "onClicked"), callback.events)
        container.destroy()
        idleAll()
    }

    @Test
    fun nativeAdShowsAsBannerInTheTemplate() {
        manager("banner", "v_native", """, "native": true""")
        val container = BannerContainer(activity, AdSize.MEDIUM_RECTANGLE).apply { adListener = callback }
        activity.setContentView(container)
        container.load()
        idleAll(1000)
        val view = container.getChildAt(0) as NativeAdView
        // The template's title comes from the native ad loaded for placement v_native.
        assertEquals("Vungle native v_native", view.titleTextView.text.toString())
        view.ctaButtonView.performClick()
        idleAll()
        assertEquals(listOf("onShown", "onImpression", "onClicked"), callback.events)
        container.destroy()
        idleAll()
    }

    @Test
    fun oneBannerPerPlacementUntilTheShownOneIsHidden() {
        manager("banner", "v_shared")
        val first = BannerContainer(activity, AdSize.BANNER)
        val second = BannerContainer(activity, AdSize.BANNER)
        // Both containers sit in one layout, and both use the same placement v_shared.
        activity.setContentView(LinearLayout(activity).apply { addView(first); addView(second) })
        first.load()
        idleAll(1000)
        val firstView = vungleView(first)
        // The placement's entry after the first load, kept so the test can later show that a new
        // entry replaces it.
        val holder = VungleErrors.activeAds["v_shared"]!!.get()
        // The placement's view is still shown by the first banner: the second waits 5 s.
        second.load()
        idleAll()
        assertFalse(second.isLoaded)
        // The container's controller is private, so it is read by reflection to get the waiting
        // unit's error.
        val waiting = ReflectionHelpers.getField<MediationController>(second, "controller").waterfall.getUnits().single()
        // reportError's mapping in the last test gives this message a retry delay of 5000 ms.
        assertEquals("Instance already presenting or loading", waiting.errorMessage)
        // Once the first is hidden, the second takes the placement and the first's view is freed.
        first.hide()
        // Idling for 5000 ms covers that delay before the second container loads again.
        idleAll(5000)
        second.load()
        idleAll(1000)
        assertTrue(second.isLoaded)
        // The first banner's Vungle view has been removed from its parent.
        assertNull(firstView.parent)
        val next = VungleErrors.activeAds["v_shared"]!!.get()!!
        assertFalse(next === holder)
        // The new entry's bannerView is the parent of the second container's Vungle view.
        assertSame(next.bannerView, vungleView(second).parent)
        first.destroy()
        second.destroy()
        idleAll()
    }

    @Test
    fun reportErrorMapsVungleCodes() {
        val results = ArrayList<String>()
        // Records each failure as code, message and delay, instead of failing the agent.
        val agent = object : AdAgent("p") {
            override fun onRequestFailed(message: String?, code: Int, delay: Int) {
                results.add("$code $message $delay")
            }
        }
        VungleErrors.reportError(agent, null)
        // A null error gives Unknown error with code 0, and each listed code then adds one entry
        // in order.
        for (code in listOf(1, 3, 4, 6, 8, 10, 11, 14, 15, 27, 99)) VungleErrors.reportError(agent, a_2(code))
        // Eleven codes plus the null case give twelve results. For example, code 4 becomes 1001
        // with Ad Expired, and code 8 carries the 5000 ms delay. Code 3 passes its own message
        // with code 6, and the unknown code 99 falls back to Unknown error.
        assertEquals(
            listOf(
                "0 Unknown error 0", "3 ${AdUtils.errorMessage(3)} 0", "6 ${a_2(3).localizedMessage} 0",
                "1001 Ad Expired 0", "0 Not initialized 0", "0 Instance already presenting or loading 5000",
                "0 Operation canceled 0", "2 ${AdUtils.errorMessage(2)} 0", "2 Server error 0",
                "0 Already playing 0", "0 WebView Error 0", "0 Unknown error 0"
            ),
            results
        )
    }
}
