/*
 * Checks BannerContainer against the Chartboost stubs. The first test loads through a waterfall
 * whose higher-priced unit gets no fill, then follows the shown Banner through a click, hide,
 * destroy and a second load, while RecordingCallback records the listener's events in order. The
 * second test loads leaderboard and medium-rectangle banners through the manager's controller. It
 * checks that each banner view takes its size in pixels, and that a BANNER container refuses the
 * agent's content and stays empty.
 */
package com.velvovik.internal.impl

import ads.AdSize
import ads.AdType
import android.app.Activity
import android.view.View
import com.chartboost.sdk.ads.Banner
import com.velvovik.adapters.chartboost.chartboostManager
import com.velvovik.adapters.chartboost.chartboostUnit
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.content.BannerAdContent
import com.velvovik.internal.idleAll
import com.velvovik.mediation.BannerAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A BannerContainer loads Chartboost banners and shows them. */
@RunWith(RobolectricTestRunner::class)
class BannerContainerTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val density = activity.resources.displayMetrics.density

    @Test
    fun bannerAttachesShowsClicksHidesAndIsDestroyed() {
        chartboostManager(activity, "banner", chartboostUnit("nofill-banner", 2.0), chartboostUnit("Banner", 1.0))
        val container = BannerContainer(activity, AdSize.BANNER)
        val callback = RecordingCallback()
        container.adListener = callback
        activity.setContentView(container)
        container.load()
        idleAll(1000)
        val banner = container.getChildAt(0) as Banner
        assertEquals((320 * density).toInt(), banner.layoutParams.width)
        // The no-fill unit's failure gives the listener no event. The two entries come from the
        // Banner stub's onAdShown and onImpressionRecorded, in that order.
        assertEquals(listOf("onShown", "onImpression"), callback.events)
        banner.performClick()
        idleAll()
        assertEquals("onClicked", callback.events.last())

        container.hide()
        idleAll()
        // hide both takes the banner out of the container and makes the banner GONE.
        assertEquals(listOf(0, View.GONE), listOf(container.childCount, banner.visibility))

        // Destroyed: the old view is let go and a new load shows a fresh banner.
        container.destroy()
        idleAll()
        banner.performClick()
        idleAll()
        // Three is still the shown, impression and click events from before, so a click on the
        // destroyed container's old banner adds nothing.
        assertEquals(3, callback.events.size)
        container.load()
        idleAll(1000)
        assertNotSame(banner, container.getChildAt(0))
        assertEquals(listOf("onShown", "onImpression", "onClicked", "onShown", "onImpression"), callback.events)
    }

    @Test
    fun bannerTakesTheRequiredSizeAndRefusesAnotherContainer() {
        val manager = chartboostManager(activity, "banner", chartboostUnit("Banner", 1.0))
        for (size in listOf(AdSize.LEADERBOARD, AdSize.MEDIUM_RECTANGLE)) {
            val controller = manager.createController(AdType.Banner, size, null)
            controller.load()
            idleAll()
            val agent = controller.findReadyAgent(true) as BannerAgent
            val params = agent.bannerView!!.layoutParams
            // Each side is dp times density: a 300 dp side at density 2 gives 600 pixels.
            assertEquals(listOf(size.width, size.height).map { (it * density).toInt() }, listOf(params.width, params.height))
            val container = BannerContainer(activity, AdSize.BANNER)
            // The agent's banner differs in size from the BANNER container, so attachTo gives
            // false and adds no child.
            assertFalse(BannerAdContent(agent, controller).attachTo(container))
            assertEquals(0, container.childCount)
        }
    }
}
