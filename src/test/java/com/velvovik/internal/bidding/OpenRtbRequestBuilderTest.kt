/*
 * Builds one bid request through OpenRtbRequestBuilder's step-by-step writers and checks the
 * resulting JSON. The checks cover the ids taken from the attached unit, the test flag, currency,
 * the regulation extension, the impression slot and floor, user data and the device. Values come
 * from the controller config, Session.privacy and AdSettings.targeting.
 */
package com.velvovik.internal.bidding

import ads.AdSize
import android.app.Activity
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.services.Session
import org.json.JSONObject
import org.json.JSONStringer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.AdSettings

@RunWith(RobolectricTestRunner::class)
class OpenRtbRequestBuilderTest {

    @Test
    fun requestJsonCarriesImpressionFloorRegulationsAndUser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdUnitController(activity, JSONObject("""{"testMode": true, "regulation": "gdpr"}"""))
        Session.privacy.userConsentState = 2
        Session.privacy.usPrivacy = 1
        AdSettings.targeting.gender = 2
        val builder = OpenRtbRequestBuilder(activity, AdSize.BANNER)
        val unit = AuctionTest.FakeBidder("A", 1.0)
        // The attached unit's requestId becomes both the request id and the impression id, and
        // 1.005 becomes the bidfloor.
        builder.attachBid(unit, 1.005)
        builder.cancel()

        val stringer = builder.buildBidRequest(1)
        builder.writeImpression("place", "dm", null, stringer)
        builder.writeAdSize(AdSize.MEDIUM_RECTANGLE, stringer)
        builder.closeImpression(stringer)
        // The extra pair lands in user.ext; the two endObject calls close what writeUser and
        // buildBidRequest leave open.
        builder.writeUser(stringer, "extra" to 5).endObject()
        val json = JSONObject(stringer.endObject().toString())
        // Global targeting and test mode are reset before the asserts, so a failing assert cannot
        // leave them set.
        AdSettings.targeting.gender = 0
        Session.testAdMode = null

        assertEquals(unit.requestId, json.getString("id"))
        assertEquals(1, json.getInt("at"))
        assertEquals(1, json.getInt("test"))
        assertEquals("USD", json.getJSONArray("cur").getString(0))
        val regs = json.getJSONObject("regs").getJSONObject("ext")
        assertEquals(1, regs.getInt("gdpr"))
        assertEquals("1YY-", regs.getString("us_privacy"))
        val imp = json.getJSONArray("imp").getJSONObject(0)
        assertEquals(unit.requestId, imp.getString("id"))
        assertEquals("place", imp.getString("tagid"))
        assertEquals("dm", imp.getString("displaymanager"))
        assertFalse(imp.has("displaymanagerver"))
        assertEquals(1.005, imp.getDouble("bidfloor"), 1e-9)
        assertEquals(300, imp.getInt("w"))
        // The raw bidfloor keeps 1.005, while getFormattedBidFloor gives "1" for the same value.
        assertEquals("1", builder.getFormattedBidFloor())
        val user = json.getJSONObject("user")
        // Gender 2 is written as "F", and consent state 2 as the string "0".
        assertEquals("F", user.getString("gender"))
        assertEquals("0", user.getJSONObject("ext").getString("consent"))
        assertEquals(5, user.getJSONObject("ext").getInt("extra"))
        assertEquals("Android", json.getJSONObject("device").getString("os"))

        // Each standard banner size asks for its own slot.
        for (size in listOf(AdSize.BANNER, AdSize.LEADERBOARD, AdSize.MEDIUM_RECTANGLE)) {
            val slot = JSONObject(builder.writeAdSize(size, JSONStringer().`object`()).endObject().toString())
            // writeAdSize also works on a bare object, and each size round-trips through its w and
            // h.
            assertEquals(size, AdSize(slot.getInt("w"), slot.getInt("h")))
        }
    }
}
