/*
 * Runs bidding auctions in MediationController with FakeBidder units that either bid a fixed price
 * or decline. The tests check which unit wins, which notices each unit receives and the floor the
 * controller keeps. auction() starts each bidder not named "Silent" with no flow attached, lets
 * the loopers run, and then ends the auction on the SDK worker thread. Silent bidders stay
 * unanswered, so they can either lose by silence or be started later. FakeBidder.sendNotice
 * captures each notice before the base class handles it.
 */
package com.velvovik.internal.bidding

import ads.AdType
import android.app.Activity
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BidPrice
import com.velvovik.mediation.bidding.BidRequestFormatter
import com.velvovik.mediation.bidding.BiddingNotice
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.SdkEvents
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuctionTest {

    /** Bids its price, or declines without one; its content loads at once. */
    class FakeBidder(network: String, private val price: Double?) :
        BiddingUnit(2, MediationCallback(network, "p", 0.0, 0, null), "p") {
        val notices = ArrayList<BiddingNotice>()

        override fun onRequest(request: BidRequestFormatter) {
            // A null price declines through onBidFailed; otherwise the price is stored in bid
            // before notifyBidReady reports it.
            if (price == null) onBidFailed("No bid", 3, 0)
            else {
                bid = BidPrice(price)
                notifyBidReady()
            }
        }

        override fun sendNotice(notice: BiddingNotice) {
            notices.add(notice)
            super.sendNotice(notice)
        }

        /**
         * The agent reports itself loaded as soon as it is asked, so findReadyAgent can return a
         * winner's agent with no network involved.
         */
        override fun createAgent(): AdAgent = object : AdAgent("p") {
            override fun requestAd() = onAdLoaded()
        }
    }

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Session.testAdMode = null
    }

    private fun auction(bidders: List<BiddingUnit>, waterfallCpm: Double? = null): MediationController {
        val manager = AdUnitController(activity, JSONObject("{}"))
        // A waterfall cpm adds one MediationUnit at that price; without one, the controller has no
        // waterfall units.
        val units = listOfNotNull(waterfallCpm?.let {
            MediationUnit(MediationCallback("None", "w", it, 0, null))
        })
        val controller = MediationController(
            AdType.Interstitial, manager, activity, null,
            units.toTypedArray(), bidders.toTypedArray(), null
        )
        val formatter = OpenRtbRequestBuilder(activity, null)
        // The bids come in as a flow gathers them, unheard by the manager, and then the auction ends.
        for (unit in bidders.filter { it.networkName != "Silent" }) {
            unit.startRequest(null)
            unit.setFormatter(formatter)
        }
        idleAll()
        // onRequestFinished is posted to the SDK worker so it runs on the same thread as the bids,
        // and the second idleAll delivers the resulting notices.
        SdkEvents.post { controller.onRequestFinished() }
        idleAll()
        return controller
    }

    @Test
    fun bestBidWinsAtSecondPriceAndOthersGetLossNotices() {
        val high = FakeBidder("A", 3.0)
        val low = FakeBidder("B", 2.0)
        val none = FakeBidder("Silent", 1.0)
        val controller = auction(listOf(low, high, none))

        assertSame(high, controller.bidding.findBestUnit())
        // With bids of 3.0 and 2.0, the winner pays the second price, 2.0, with result 0. The
        // loser gets result 102 carrying the winning price, 3.0. The silent unit never bid and
        // receives no notice.
        val win = high.notices.single()
        assertEquals(0, win.result)
        assertEquals(2.0, win.price(), 1e-9)
        val loss = low.notices.single()
        assertEquals(102, loss.result)
        assertEquals(3.0, loss.price(), 1e-9)
        assertTrue(none.notices.isEmpty())
        assertSame(high.adAgent, controller.findReadyAgent(true))
    }

    @Test
    fun lonelyWinnerClearsAtTheWaterfallPriceOrEightyPercent() {
        val alone = FakeBidder("A", 2.5)
        auction(listOf(alone))
        // A lone 2.5 bid clears at 2.0, which is 80% of 2.5; with a waterfall unit at 1.5, the
        // same bid clears at 1.5 instead.
        assertEquals(2.0, alone.notices.single().price(), 1e-9)

        val overWaterfall = FakeBidder("A", 2.5)
        auction(listOf(overWaterfall), waterfallCpm = 1.5)
        assertEquals(1.5, overWaterfall.notices.single().price(), 1e-9)
    }

    /** Without a flow, a late bid registers its price and wins; a late decline changes nothing. */
    @Test
    fun answersAfterTheFlowHasEnded() {
        val early = FakeBidder("A", 2.0)
        val declining = FakeBidder("Silent", null)
        val late = FakeBidder("Silent", 3.0)
        val controller = auction(listOf(early, declining, late))
        // These two start against controller.bidding after the auction has ended: the decline
        // leaves the outcome alone, while the 3.0 bid overtakes early's 2.0.
        for (unit in listOf(declining, late)) {
            unit.startRequest(controller.bidding)
            unit.setFormatter(OpenRtbRequestBuilder(activity, null))
            idleAll()
        }
        assertEquals(0, early.notices.first().result)
        // early keeps its first win notice and then gets exactly one loss notice when the late bid
        // wins, and the floor rises to the late price of 3.0.
        assertEquals(listOf(102), early.notices.drop(1).map { it.result })
        assertEquals(3.0, controller.floorCpm, 1e-9)
        assertSame(late.adAgent, controller.findReadyAgent(true))
    }

    @Test
    fun crossMediationUnitRejectsEveryRequest() {
        val manager = AdUnitController(
            activity,
            JSONObject("""{"interstitial": {"bidding": [{"net": "AdMob", "mediation": "AdMob"}]}}""")
        )
        // A bidding entry whose net and mediation are both AdMob is built as a CrossMediationBid,
        // which ends with status 3 and the cross-mediation message instead of a bid.
        val unit = manager.interstitial.bidding.units.single()
        assertTrue(unit is CrossMediationBid)
        unit.startRequest(manager.interstitial.bidding)
        unit.setFormatter(OpenRtbRequestBuilder(activity, null))
        idleAll()
        assertEquals(3, unit.status)
        assertEquals("Cross mediation: AdMob", unit.errorMessage)
        assertTrue(!unit.isReceived)
    }
}
