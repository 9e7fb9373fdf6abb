/*
 * Tests the InMobi adapters: waterfall and bidding fullscreen ads, a banner (including one
 * released while it loads), and a native banner bidding over OpenRTB at a bid server run inside
 * the test. Managers take a raw JSON fragment, so each test names its own list, "waterfall" or
 * "bidding". Ads are clicked by the text their screens show. Other tests check bid failures from
 * the SDK and the bid server, the mapping of request statuses to codes, and the privacy parameters
 * sent.
 */
package com.velvovik.adapters.inmobi

import ads.AdSize
import ads.AdType
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode.*
import com.inmobi.ortb.InMobiBidServer
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.impl.BannerContainer
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.PrivacySettings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.AdSettings

@RunWith(RobolectricTestRunner::class)
class InMobiAdapterTest {

    private lateinit var activity: Activity
    private val events = RecordingCallback()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * units is pasted inside the type's object, so it must carry its own list key, such as
     * "waterfall": [...].
     */
    private fun manager(type: String, units: String) =
        AdUnitController(activity, JSONObject("""{"$type": {$units}}"""))

    /**
     * Clicks the first TextView in the window, searched depth first, whose text starts with
     * prefix, then runs pending work. With no match, the !! throws.
     */
    private fun press(prefix: String) {
        fun find(view: View): View? {
            if (view is TextView && view.text.startsWith(prefix)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        find(activity.window.decorView)!!.performClick()
        idleAll()
    }

    /**
     * list picks the config list, so the same steps test a waterfall unit and a bidding unit, each
     * with id 1001.
     */
    private fun showsFullscreen(type: AdType, list: String) {
        val manager = manager(type.name.lowercase(), """"$list": [{"net": "InMobi", "id": "1001", "cpm": 3.0}]""")
        manager.load(type)
        idleAll()
        assertTrue(manager.isReady(type))
        // events receives every callback; after both presses, its list must run from onShown to
        // onClosed.
        manager.show(activity, type, events)
        idleAll()
        assertEquals("InMobi", events.shown!!.network)
        press("InMobi ad 1001-")
        press("Close")
        assertEquals(listOf("onShown", "onImpression", "onClicked", "onComplete", "onClosed"), events.events)
    }

    @Test
    fun interstitialLoadsShowsAndClicks() = showsFullscreen(AdType.Interstitial, "waterfall")

    /** A bidding unit bids the preload's fetch, and the won ad loads what it fetched. */
    @Test
    fun rewardedBidsThroughPreloadShowsAndRewards() = showsFullscreen(AdType.Rewarded, "bidding")

    @Test
    fun bannerLoadsShowsAndClicks() {
        manager("banner", """"waterfall": [{"net": "InMobi", "id": "1002", "cpm": 1.0}]""")
        val banner = BannerContainer(activity, AdSize.BANNER)
        activity.setContentView(banner)
        banner.adListener = events
        banner.load()
        idleAll()
        assertTrue(banner.isLoaded)
        press("InMobi ad 1002-")
        // A banner shows on load, so onShown and onImpression come without a show call.
        assertEquals(listOf("onShown", "onImpression", "onClicked"), events.events)
        banner.destroy()

        // An agent released while its banner loads destroys the banner, so the late answer loads nothing.
        val agent = BannerAgent(1003, null)
        agent.createBanner(activity).load()
        agent.disposeAd()
        idleAll()
        assertFalse(agent.isAdCached)
    }

    /**
     * A native banner unit bids over OpenRTB at the local bid server: the request carries the
     * impression, the native request, the app with its publisher and the SDK's token; the won
     * markup shows in the native template, whose title takes the click.
     */
    @Test
    fun nativeBidRoundOverLocalBidServer() {
        // use closes the server when the block ends, even after a failed assertion.
        InMobiBidServer.start().use { server ->
            AdSettings.bidServerUrl = server.url
            // The finally block clears bidServerUrl, so later tests bid at the networks' own URLs
            // again.
            try {
                // "native": true makes the unit a native banner, and its accountId is expected
                // back as the app's publisher id.
                manager("banner", """"bidding": [{"net": "InMobi", "id": "4242", "native": true, "accountId": "acc-7"}]""")
                val banner = BannerContainer(activity, AdSize.BANNER)
                activity.setContentView(banner)
                banner.adListener = events
                banner.load()
                // The bid travels over HTTP, so pending work is run and polled up to 100 times
                // with 20 ms sleeps, about 2 s in all, until the banner loads.
                for (i in 0 until 100) {
                    idleAll()
                    if (banner.isLoaded) break
                    Thread.sleep(20)
                }
                idleAll()
                // lastRequest holds the request the server read; the !! fails the test if none
                // arrived.
                val request = server.lastRequest!!
                val imp = request.getJSONArray("imp").getJSONObject(0)
                assertEquals("4242", imp.getString("tagid"))
                // The impression id repeats the request id, and instl 0 marks a placement that is
                // not fullscreen.
                assertEquals(request.getString("id"), imp.getString("id"))
                assertEquals(0, imp.getInt("instl"))
                // The native request is sent as a JSON string holding a "native" object, not as a
                // nested object.
                assertTrue(JSONObject(imp.getJSONObject("native").getString("request")).has("native"))
                assertEquals("acc-7", request.getJSONObject("app").getJSONObject("publisher").getString("id"))
                assertEquals(activity.packageName, request.getJSONObject("app").getString("bundle"))
                // buyeruid carries the SDK's token and must not be empty.
                assertTrue(request.getJSONObject("user").getString("buyeruid").isNotEmpty())
                assertTrue(request.getJSONObject("device").has("ua"))

                assertTrue(banner.isLoaded)
                press("InMobi native ad 4242")
                assertEquals(listOf("onShown", "onImpression", "onClicked"), events.events)
                // The price is the bid: the floor plus 0.5.
                assertEquals(imp.getDouble("bidfloor") + 0.5, events.shown!!.cpm, 1e-9)
                banner.destroy()
            } finally {
                AdSettings.bidServerUrl = null
            }
        }
    }

    /**
     * A negative placement id is a placement without fill: the SDK loads nothing, and the bid
     * server answers no bid (HTTP 204); a request it can't read gets HTTP 400. Each fails the bid.
     */
    @Test
    fun noFillAndBidServerErrorsFail() {
        val manager = manager("interstitial", """"waterfall": [{"net": "InMobi", "id": "-1", "cpm": 3.0}]""")
        manager.load(AdType.Interstitial)
        idleAll()
        assertFalse(manager.isReady(AdType.Interstitial))
        InMobiBidServer.start().use { server ->
            val noBid = """{"id": "r", "imp": [{"id": "r", "tagid": "-5"}], "user": {"buyeruid": "t"}}"""
            // There are two bodies: a valid request for tagid -5, which the server answers with no
            // bid, and the unreadable "{", which it answers with HTTP 400.
            for ((json, error) in listOf(noBid to "No bid", "{" to "Bid server answered HTTP 400")) {
                val bidder = InMobiBidder(1, MediationCallback("InMobi", "-5", 1.0, 0, null), -5, "a", AdSize.BANNER, true)
                // startRequest comes before sendRequest, which posts the given body to the given
                // URL, so the test controls exactly what the server reads.
                bidder.startRequest(null)
                bidder.sendRequest(server.url, json)
                // Polls up to 100 times, 20 ms apart, until status is 3; the bidder's error
                // message must then match the case.
                for (i in 0 until 100) {
                    idleAll()
                    if (bidder.status == 3) break
                    Thread.sleep(20)
                }
                assertEquals(error, bidder.errorMessage)
            }
        }
    }

    @Test
    fun toBidErrorMapsStatusCodes() {
        // toBidError gives code 3 for null and NO_FILL, 6 for setup and monetization errors, 2 for
        // load conflicts, timeouts and no network, and 0 for NO_ERROR.
        fun code(status: InMobiAdRequestStatus?) = InMobiUtils.toBidError(status).code
        assertEquals(3, code(null))
        assertEquals(3, code(InMobiAdRequestStatus(NO_FILL)))
        for (status in listOf(MISSING_REQUIRED_DEPENDENCIES, CONFIGURATION_ERROR, REQUEST_INVALID, MONETIZATION_DISABLED))
            assertEquals(6, code(InMobiAdRequestStatus(status)))
        for (status in listOf(LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING, EARLY_REFRESH_REQUEST, REPETITIVE_LOAD,
                REQUEST_TIMED_OUT, GET_SIGNALS_CALLED_WHILE_LOADING, NETWORK_UNREACHABLE))
            assertEquals(2, code(InMobiAdRequestStatus(status)))
        assertEquals(0, code(InMobiAdRequestStatus(NO_ERROR)))
        // The message is the status code's name.
        assertEquals("REQUEST_TIMED_OUT", InMobiUtils.toBidError(InMobiAdRequestStatus(REQUEST_TIMED_OUT)).message)
    }

    /** Only the flags the settings know are sent: coppa from the settings, do_not_sell from US privacy. */
    @Test
    fun privacyParamsTakeKnownFlags() {
        val privacy = PrivacySettings()
        // Fresh settings send no flags at all.
        assertEquals(emptyMap<String, String>(), InMobiUtils.getPrivacyParams(privacy))
        privacy.setCoppa(true)
        // usPrivacy 1 sends do_not_sell "1" and usPrivacy 2 sends "0"; coppa follows the setting
        // as "1" or "0".
        privacy.usPrivacy = 1
        assertEquals(mapOf("coppa" to "1", "do_not_sell" to "1"), InMobiUtils.getPrivacyParams(privacy))
        privacy.setCoppa(false)
        privacy.usPrivacy = 2
        assertEquals(mapOf("coppa" to "0", "do_not_sell" to "0"), InMobiUtils.getPrivacyParams(privacy))
    }
}
