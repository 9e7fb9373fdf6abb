/*
 * Exercises the Mintegral adapter's bidding path under Robolectric. Fullscreen, banner and native
 * bids load through an AdUnitController built from a JSON unit, are shown and clicked, and their
 * events are checked. The auction helper pits the Mintegral bidder against a Rival at a fixed
 * price inside a MediationController and ends the auction by hand, so both sides' win and loss
 * notices can be read. Notices sent to the bid server are read back from the MBridge log tag and
 * accumulate across a test. idleAll must run after each step for posted work to happen.
 */
package com.velvovik.adapters.mintegral

import ads.AdSize
import ads.AdType
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.widget.MBAdChoice
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.bidding.OpenRtbRequestBuilder
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.impl.BannerContainer
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.bidding.BidPrice
import com.velvovik.mediation.bidding.BidRequestFormatter
import com.velvovik.mediation.bidding.BiddingNotice
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.SdkEvents
import com.velvovik.sdk.nativead.NativeAdView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MintegralAdapterTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Session.testAdMode = null
    }

    /**
     * Builds one Mintegral unit's JSON. extra is spliced in before the closing brace, so it must
     * begin with a comma, as the native test's extra does.
     */
    private fun unit(id: String, extra: String = "") =
        """{"net": "Mintegral", "id": "$id", "placementId": "p_$id", "appId": "app", "appKey": "key"$extra}"""

    /**
     * Puts the single unit in the bidding list of the given ad type.
     */
    private fun manager(type: String, unit: String) =
        AdUnitController(activity, JSONObject("""{"$type": {"bidding": [$unit]}}"""))

    /** The bid server's notices the SDK sent. */
    private fun notices() = ShadowLog.getLogsForTag("MBridge").map { it.msg }.filter { it.startsWith("win") || it.startsWith("loss") }

    /**
     * Uses the same depth-first text search as the other adapter tests. It fails the test through
     * !! when no view shows the text.
     */
    private fun click(text: String) {
        fun find(view: View): View? = if (view is TextView && view.text == text) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        find(activity.window.decorView)!!.performClick()
        idleAll()
    }

    @Test
    fun fullscreenBidsWinLoadShowClickAndClose() {
        // The click text and the shown network follow the unit built for each type.
        for (type in listOf(AdType.Interstitial, AdType.Rewarded)) {
            val manager = manager(type.name.lowercase(), unit("u_$type"))
            manager.load(type)
            idleAll()
            assertTrue(manager.isReady(type))
            val events = RecordingCallback()
            manager.show(activity, type, events)
            idleAll()
            click("Mintegral ad u_$type")
            idleAll(300) // the video plays to its end
            click("Close")
            assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), events.events)
            assertEquals("Mintegral", events.shown!!.network)
        }
    }

    private fun banner(unit: String, size: AdSize, callback: RecordingCallback): BannerContainer {
        manager("banner", unit)
        // The controller is built only so that the banner config is in place when the
        // BannerContainer of the given size loads. Idling for 1000 ms lets the load finish.
        return BannerContainer(activity, size).apply { adListener = callback; load(); idleAll(1000) }
    }

    @Test
    fun bannerBidLoadsShowsAndClicks() {
        val callback = RecordingCallback()
        val container = banner(unit("b1"), AdSize.BANNER, callback)
        assertTrue(container.isLoaded)
        // The Mintegral banner view is the container's first child, and its own first child is the
        // TextView that takes the click.
        val view = container.getChildAt(0) as MBBannerView
        (view.getChildAt(0) as TextView).performClick()
        idleAll()
        assertEquals(listOf("onShown", "onImpression", "onClicked"), callback.events)
        container.destroy()
        idleAll()
    }

    @Test
    fun nativeBidRendersItsCampaignInTheTemplateView() {
        val callback = RecordingCallback()
        val container = banner(unit("n1", """, "native": true"""), AdSize.MEDIUM_RECTANGLE, callback)
        val view = container.getChildAt(0) as NativeAdView
        // The title, description, call to action, icon, media and ad-choices views are filled from
        // the bid's campaign. The expected strings embed the unit id n1.
        assertEquals("App of n1", view.titleTextView.text.toString())
        assertTrue(view.descriptionTextView.text.startsWith("Ad 1 of bid"))
        assertEquals("Install", view.ctaButtonView.text.toString())
        assertTrue(view.iconView.drawable != null)
        assertTrue(view.mediaAdView.getChildAt(0) is MBMediaView)
        assertTrue(view.adChoicesView.getChildAt(0) is MBAdChoice)
        view.ctaButtonView.performClick()
        idleAll()
        assertEquals(listOf("onShown", "onImpression", "onClicked"), callback.events)
        container.destroy()
        idleAll()

        // An agent released while its campaign loads releases the SDK's handler: nothing loads late.
        val agent = MintegralNativeAd(MBridgeIds("p_n2", "n2").apply { bidToken = "mb:n2:b9" })
        agent.requestAd()
        shadowOf(Looper.getMainLooper()).runOneTask() // the SDK's load starts
        // Dispose runs after exactly one main-looper task, so the load is in flight rather than
        // finished. Idling 100 ms afterwards gives a late load the chance to arrive.
        agent.disposeAd()
        idleAll(100)
        // Neither a cached ad nor a banner view may remain after the dispose.
        assertFalse(agent.isAdCached)
        assertEquals(null, agent.bannerView)
    }

    /** Another network's bidder at a fixed price, whose content loads at once. */
    private class Rival(private val price: Double) : BiddingUnit(2, MediationCallback("Rival", "r", 0.0, 0, null), "r") {
        /**
         * Each notice this bidder receives, stored as its result followed by its price.
         */
        val notices = ArrayList<String>()

        override fun sendNotice(notice: BiddingNotice) {
            notices.add("${notice.result} ${notice.price()}")
            super.sendNotice(notice)
        }

        override fun onRequest(request: BidRequestFormatter) {
            // Bids its fixed price at once, so the bid is ready during the request call itself.
            bid = BidPrice(price)
            notifyBidReady()
        }

        override fun createAgent(): AdAgent = object : AdAgent("r") {
            // Loads synchronously, so a winning rival has its content ready without any idling.
            override fun requestAd() = onAdLoaded()
        }
    }

    /** Mintegral and a rival bid over the floor; the best bid wins and the other gets its loss notice. */
    private fun auction(rival: Rival, floor: Double): MediationController {
        val info = MediationCallback.fromJson(JSONObject(unit("u_bid")))
        // Mintegral comes first, which is why the tests read its unit as bidding.units[0].
        val bidders = arrayOf(MintegralAdapter().initBidding(2, info, null), rival)
        // No waterfall agents, only the two bidders.
        val controller = MediationController(AdType.Interstitial, AdUnitController(activity, JSONObject("{}")),
            activity, null, emptyArray(), bidders, null)
        val formatter = OpenRtbRequestBuilder(activity, null)
        for (unit in bidders) {
            unit.startRequest(null) // the bids come in unheard by the manager, and then the auction ends
            // Each bid is attached against the floor and idled before the next bidder starts, so
            // bids are taken one at a time in array order.
            formatter.attachBid(unit, floor)
            idleAll()
        }
        // Cancelling the request builder and posting onRequestFinished on SdkEvents closes the
        // auction. The idleAll that follows is what runs it.
        formatter.cancel()
        SdkEvents.post { controller.onRequestFinished() }
        idleAll()
        return controller
    }

    @Test
    fun auctionSendsTheWinAndLossNotices() {
        // Without a floor Mintegral bids 1.0 and beats 0.5: its win notice goes out and its ad loads.
        val loser = Rival(0.5)
        val won = auction(loser, 0.0)
        // Mintegral's clearing price is its own bid of 1.0, and its interstitial agent is the
        // ready one.
        assertEquals(1.0, won.bidding.units[0].clearingPrice, 1e-9)
        assertTrue(won.findReadyAgent(true) is MintegralInterstitialAd)
        // The loser's notice carries result 102 and the winning price of 1.0.
        assertEquals(listOf("102 1.0"), loser.notices)
        assertTrue(notices().single().matches(Regex("win bid\\d+ of u_bid")))
        // Over a floor of 2.0 it bids 2.1 and loses to 3.0, which clears at 2.1: Mintegral's loss
        // notice goes out and its bid is dropped.
        val winner = Rival(3.0)
        val lost = auction(winner, 2.0)
        // The rival's only notice has result 0 and is priced at Mintegral's 2.1, not at its own
        // 3.0.
        assertEquals("0 2.1", winner.notices.single())
        assertTrue(notices().last().matches(Regex("loss bid\\d+ of u_bid: price not highest")))
        // A lost bid no longer counts as received.
        assertFalse(lost.bidding.units[0].isReceived)
    }

    @Test
    fun unusableBidsFailWithALossNotice() {
        val unit = MintegralBiddingAd(2, MediationCallback.fromJson(JSONObject(unit("u_bad"))), MBridgeIds("p", "u_bad"), null)
        // The price "1,5" uses a comma, so it does not parse as a Double and the bid fails with
        // that message.
        unit.onSuccessed(BidResponsed("u_bad", "b1", "1,5", "mb:u_bad:b1", "USD"))
        idleAll()
        assertEquals("Price is empty or not Double: 1,5", unit.errorMessage)
        // A valid price with an empty ad markup fails as well.
        unit.onSuccessed(BidResponsed("u_bad", "b2", "1.5", "", "USD"))
        idleAll()
        assertEquals("AdMarkup is empty with price: 1.5", unit.errorMessage)
        assertFalse(unit.isReceived)
        // Both rejections send a loss notice with the same reason text, whatever the actual
        // failure was.
        assertEquals(listOf("loss b1 of u_bad: price not highest", "loss b2 of u_bad: price not highest"), notices())
        // The SDK's own no-fill answer is a bid failure with the no-fill code.
        val manager = manager("interstitial", unit("u_nofill"))
        manager.load(AdType.Interstitial)
        idleAll()
        assertFalse(manager.isReady(AdType.Interstitial))
        val failed = manager.interstitial.bidding.units.single()
        // The failed unit ends at status 3 with the no-bid message.
        assertEquals(3, failed.status)
        assertEquals("No fill: no bid for unit u_nofill", failed.errorMessage)
    }
}
