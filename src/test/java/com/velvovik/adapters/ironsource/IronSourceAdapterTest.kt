/*
 * Drives the IronSource adapter through the mediation core under Robolectric. Each test builds an
 * AdUnitController from an inline JSON config, then loads, shows and clicks through the real view
 * tree, and checks the event order a RecordingCallback saw. Work the adapter posts only runs when
 * idleAll drains the loopers, so each step that should take effect is followed by it. One test
 * hands fake loaded agents to a bidder to check how the filling network is named and priced.
 * Another checks which activities the lifecycle callbacks pass on.
 */
package com.velvovik.adapters.ironsource

import ads.AdSize
import ads.AdType
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ironsource.mediationsdk.ads.AdInfo
import com.ironsource.sdk.SdkActivity
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.impl.BannerContainer
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.bidding.BiddingUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class IronSourceAdapterTest {

    private lateinit var activity: Activity
    /**
     * Shared by the banner tests. JUnit makes a new test instance for each test method, so it
     * starts empty in each test.
     */
    private val callback = RecordingCallback()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Cleared before each test so every test starts with no test ad mode set.
        Session.testAdMode = null
    }

    private fun manager(config: String) = AdUnitController(activity, JSONObject(config))

    /**
     * Searches depth-first from the window's decor view for the first TextView whose text equals
     * this one. The !! fails the test if none is on screen, and idleAll then runs what the click
     * posted.
     */
    private fun click(text: String) {
        fun find(view: View): View? = if (view is TextView && view.text == text) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        find(activity.window.decorView)!!.performClick()
        idleAll()
    }

    @Test
    fun fullscreenBidsLoadShowAndClick() {
        // Both fullscreen formats take the same path. The config key is the type's lowercased name
        // and the placement id embeds the type, so the clicked text matches the placement that was
        // loaded.
        for (type in listOf(AdType.Interstitial, AdType.Rewarded)) {
            val manager = manager("""{"${type.name.lowercase()}": {"bidding": [{"net": "IronSource", "id": "p_$type", "cpm": 2.0}]}}""")
            manager.load(type)
            idleAll()
            assertTrue(manager.isReady(type))
            val events = RecordingCallback()
            manager.show(activity, type, events)
            idleAll()
            click("IronSource ad p_$type")
            click("Close")
            // onComplete comes before onClosed for both formats, so the interstitial reports
            // completion too.
            assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), events.events)
            assertEquals("IronSource", events.shown!!.network)
            // The cpm of 2.0 from the config is the price the shown ad reports.
            assertEquals(2.0, events.shown!!.cpm, 1e-9)
        }
    }

    @Test
    fun fullscreenNoFillFailsTheBid() {
        val manager = manager("""{"interstitial": {"bidding": [{"net": "IronSource", "id": "p_nofill"}]}}""")
        manager.load(AdType.Interstitial)
        idleAll()
        assertFalse(manager.isReady(AdType.Interstitial))
        // The no-fill placement leaves the manager not ready and its single bidding unit at status
        // 3, carrying the SDK's message.
        val unit = manager.interstitial.bidding.units.single()
        assertEquals(3, unit.status)
        assertEquals("No fill for placement p_nofill", unit.errorMessage)
    }

    private fun banner(config: String): BannerContainer {
        // The controller is dropped. The test relies on its construction making the banner config
        // available to the BannerContainer built next, which loads and is given 1000 ms of idle
        // time.
        manager("""{"banner": $config}""")
        return BannerContainer(activity, AdSize.BANNER).apply { adListener = callback; load(); idleAll(1000) }
    }

    @Test
    fun bannerBidLoadsShowsAndClicks() {
        val container = banner("""{"bidding": [{"net": "IronSource", "id": "b_bid"}]}""")
        assertTrue(container.isLoaded)
        container.getChildAt(0).performClick()
        idleAll()
        // Banners report no onComplete or onClosed, so the click only adds onClicked after the
        // impression.
        assertEquals(listOf("onShown", "onImpression", "onClicked"), callback.events)
        container.destroy()
        idleAll()
    }

    @Test
    fun demandOnlyBannerIsSpentByItsImpression() {
        val first = banner("""{"waterfall": [{"net": "IronSource", "id": "b_demand"}]}""")
        assertEquals(listOf("onShown", "onImpression"), callback.events)
        // A waterfall banner is no longer loaded once its impression has been recorded.
        assertFalse(first.isLoaded)
        // The spent instance was destroyed, so another banner loads it afresh.
        val second = BannerContainer(activity, AdSize.BANNER).apply { adListener = callback; load(); idleAll(1000) }
        // Both containers share the callback, so the second load appends a second show and
        // impression.
        assertEquals(listOf("onShown", "onImpression", "onShown", "onImpression"), callback.events)
        first.destroy()
        second.destroy()
        idleAll()
    }

    /**
     * An agent that is ready from construction and hands the bidder the AdInfo it was given.
     * Callbacks are ignored because nothing is shown.
     */
    private class Loaded(val info: AdInfo) : AdAgent("p"), AdInfoSource {
        init {
            readyFlag.set(true)
        }

        override fun getAdInfo() = info
        override fun setCallback(callback: MediationCallback?) {}
    }

    @Test
    fun bidderNamesTheFillingNetworkAndPricesIt() {
        val manager = manager("""{"interstitial": {"waterfall": [{"net": "Facebook", "id": "f", "cpm": 3.0}],
            "bidding": [{"net": "IronSource", "id": "p", "cpm": 1.5}]}}""")
        val unit = manager.interstitial.bidding.units.single()
        // A second IronSource bidder whose own price is 0.0, used to see the price when neither
        // the waterfall nor the unit supplies one.
        val noDefault = IronSourceBidder(2, MediationCallback("IronSource", "p", 0.0, 0, null), "p")
        // Runs one bid: it starts a request on the interstitial bidding, attaches a ready agent
        // reporting the network and revenue, and finishes it. It then reads back the name,
        // clearing price and price source.
        fun bid(bidder: BiddingUnit, network: String, revenue: Double?): String {
            bidder.startRequest(manager.interstitial.bidding)
            val agent = Loaded(AdInfo(network, revenue, "enc"))
            bidder.adAgent = agent
            bidder.onAgentFinished(agent)
            idleAll()
            return "${bidder.networkName} ${bidder.clearingPrice} ${bidder.priceSource}"
        }
        // A revenue of 0.0025 per impression becomes a clearing price of 2.5 (times 1000) with
        // source 1. With no revenue, or a revenue of 0.0, the price falls back to source 2: the
        // waterfall's Facebook cpm of 3.0, the unit's cpm of 1.5 for Pangle, and 0.001 for the
        // bidder with no price.
        assertEquals("Unity 2.5 1", bid(unit, "UnityAds", 0.0025))
        assertEquals("Facebook 3.0 2", bid(unit, "Meta", null))
        assertEquals("IronSource 3.0 2", bid(unit, "AudienceNetwork", 0.0))
        assertEquals("Pangle 1.5 2", bid(unit, "Pangle", null))
        assertEquals("myTarget 0.001 2", bid(noDefault, "MyTarget", null))
    }

    @Test
    fun lifecycleSkipsTheSdksOwnActivities() {
        val callbacks = IronSourceLifecycleCallbacks()
        // SdkActivity instances are skipped, so only the plain Activity's pause and resume reach
        // the IronSource log tag, in call order.
        callbacks.onActivityResumed(SdkActivity())
        callbacks.onActivityPaused(SdkActivity())
        callbacks.onActivityPaused(activity)
        callbacks.onActivityResumed(activity)
        assertEquals(listOf("onPause android.app.Activity", "onResume android.app.Activity"),
            ShadowLog.getLogsForTag("IronSource").map { it.msg })
    }
}
