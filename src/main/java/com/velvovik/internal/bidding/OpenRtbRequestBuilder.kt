/*
 * Builds an OpenRTB bid request as JSON text on Android through a single org.json JSONStringer,
 * with each writer adding one section (device, regs, user, app, impression, ad size, native
 * request) into whatever object is currently open. buildBidRequest opens the root object and
 * writes id, auction type, device, regulations and auction info, then returns with the root still
 * open so the other writers can append to it. The writers that open "user", "app" or "imp" also
 * leave them open, so the caller must close them in the right order. One random request id is
 * reused as the request id, the impression id and the unit's request id. The bid floor stays 0.0
 * until attachBid sets it, and writeBidFloor and the floor getters read it. Values come from the
 * shared Session and AdSettings objects at the moment each writer runs.
 */
package com.velvovik.internal.bidding

import android.content.Context
import android.os.Build
import com.velvovik.internal.ErrorLogger
import com.velvovik.internal.mediation.AbstractBidder
import com.velvovik.internal.services.Session
import com.velvovik.mediation.bidding.BidRequestFormatter
import com.velvovik.mediation.bidding.BiddingUnit
import ads.AdSize
import settings.AdSettings
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt
import org.json.JSONStringer

/**
 * Acts as both the bidder base and the formatter that attachBid hands to a BiddingUnit. Every
 * writer calls key() on the stringer it is given, so an object must already be open on it.
 */
class OpenRtbRequestBuilder(
    override val context: Context,
    private val adSize: AdSize?
) : AbstractBidder(), BidRequestFormatter {

    /**
     * Generated once per builder, so every request and impression written by this instance carries
     * the same id.
     */
    private val requestId: String = UUID.randomUUID().toString()

    /**
     * Holds the floor that attachBid last set; until then, writeBidFloor writes 0.0 and
     * getFormattedBidFloor returns "0".
     */
    private var bidFloor: Double = 0.0

    /**
     * Writes "gender" and "yob" into the object that is open, without opening one itself. Only
     * gender codes 1 and 2 are written, as "M" and "F"; any other code omits the key.
     */
    private fun putDemographics(stringer: JSONStringer) {
        val targeting = AdSettings.targeting

        when (targeting.gender) {
            1 -> stringer.key("gender").value("M")
            2 -> stringer.key("gender").value("F")
            else -> { }
        }

        // Year of birth is derived from the user's age
        if (targeting.age > 0) try {
            // Takes the current calendar year and subtracts the age, so a current year Y with age
            // 30 gives Y - 30. Any throwable is logged and swallowed, so a failure here drops
            // "yob" without failing the request.
            val year = Calendar.getInstance()[Calendar.YEAR]
            stringer.key("yob").value(year - targeting.age)
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "Calculate User year of birth failed: ", "CAS.AI", e)
        }
    }

    /**
     * Writes demographics and then an "ext" object. "ext" is always written, but it gets "consent"
     * only when the regulation type is "gdpr" and consent("") is non-null, as "1" for true or "0"
     * for false.
     */
    override fun writeUserTargeting(source: JSONStringer): JSONStringer {
        putDemographics(source)
        source.key("ext").`object`().also { extra ->
            if (Session.privacy.regulationType == "gdpr") Session.privacy
                .consent("")?.let { extra.key("consent").value(if (it) "1" else "0") }
        }.endObject()
        return source
    }

    /**
     * Auction type is written only when positive, so 0 or a negative value omits "at".
     */
    override fun buildBidRequest(auctionType: Int): JSONStringer {
        val stringer = JSONStringer().`object`()
        stringer.key("id").value(requestId)
        if (auctionType > 0) {
            stringer.key("at").value(auctionType)
        }
        // writeDevice and writeRegulations write only keys, so the object each needs is opened
        // before the call and closed after it returns.
        stringer.key("device").`object`().also {
            writeDevice(it)
        }.endObject()
        stringer.key("regs").`object`().also {
            writeRegulations(it)
        }.endObject()
        writeAuctionInfo(stringer)
        return stringer
    }

    /**
     * Writes the currency list as just "USD" and a fixed tmax of 2000. "test" is added only when
     * testAdMode compares equal to true.
     */
    fun writeAuctionInfo(source: JSONStringer): JSONStringer {
        source.key("cur").array().value("USD").endArray()
        source.key("tmax").value(2000)
        if (Session.testAdMode == true) {
            source.key("test").value(1)
        }
        return source
    }

    /**
     * Fills the device object that buildBidRequest opened, and reads device info once for the
     * whole section.
     */
    fun writeDevice(source: JSONStringer): JSONStringer {
        val info = Session.getDeviceInfo()
        source.key("geo").`object`().also { geo ->
            var type = 0
            info.country?.let {
                type = 2
                geo.key("country").value(it)
            }
            AdSettings.targeting.location?.let {
                type = 1
                geo.key("lat").value(it.latitude)
                geo.key("lon").value(it.longitude)
                geo.key("accuracy").value(it.accuracy)
            }
            if (type > 0) {
                geo.key("type").value(type)
            }
        }.endObject()
        source.key("ua").value(info.userAgent)
        // Do-not-track is always sent as 0, while limit-ad-tracking comes from the device info.
        source.key("dnt").value(0)
        source.key("lmt").value(info.limitAdTracking)
        // The IP, IPv6 and advertising id keys are each written only when the value is non-null.
        info.ipAddress?.let { source.key("ip").value(it) }
        info.ipv6Address?.let { source.key("ipv6").value(it) }
        info.advertisingId?.let { source.key("ifa").value(it) }
        source.key("devicetype").value(info.deviceType)
        source.key("make").value(Build.MANUFACTURER)
        source.key("model").value(Build.MODEL)
        source.key("os").value("Android")
        source.key("osv").value(Build.VERSION.RELEASE)
        source.key("language").value(Locale.getDefault().language)
        source.key("carrier").value(info.carrier)
        source.key("connectiontype").value(Session.networkState.getConnectionType())
        // The MD5 device id is sent only when the tracking status is anything other than 1.
        if (Session.privacy.trackingStatus != 1) {
            info.dpidMd5?.let { source.key("dpidmd5").value(it) }
        }
        // Screen width and height are written in raw pixels here, unlike writeScreenSizeDp.
        writeScreenSize(source)
        // pxratio is the float display density, and ppi is the integer density in dpi from the
        // same metrics.
        source.key("pxratio").value(context.resources.displayMetrics.density)
        source.key("ppi").value(context.resources.displayMetrics.densityDpi)
        // "ext" is always written, and it holds "ifv" only when a vendor id exists.
        source.key("ext").`object`().also { extra ->
            info.vendorId?.let { extra.key("ifv").value(it) }
        }.endObject()
        return source
    }

    /**
     * Meant to write into the open impression object, which is why writeImpression ends by calling
     * it. The floor currency is fixed to USD, and "secure" comes from the device info.
     */
    fun writeBidFloor(source: JSONStringer): JSONStringer {
        return source.key("bidfloor").value(bidFloor)
            .key("bidfloorcur").value("USD")
            .key("secure").value(Session.getDeviceInfo().secureRequest)
    }

    /**
     * COPPA is written as 1 or 0 only when coppa("") is non-null, and a null result omits the key.
     */
    fun writeRegulations(source: JSONStringer): JSONStringer {
        val coppa = Session.privacy.coppa("")
        if (coppa != null) {
            source.key("coppa").value(if (coppa) 1 else 0)
        }
        source.key("ext").`object`().let { ext ->
            ext.key("gdpr").value(if (Session.privacy.regulationType != "gdpr") 0 else 1)
            ext.key("us_privacy").value(
                when (Session.privacy.usPrivacy) {
                    1 -> "1YY-"
                    2 -> "1YN-"
                    else -> "1---"
                }
            )
        }.endObject()
        return source
    }

    /**
     * True when either an IPv4 or an IPv6 address is known.
     */
    override fun hasIpAddress(): Boolean {
        return Session.getDeviceInfo().ipAddress != null
                || Session.getDeviceInfo().ipv6Address != null
    }

    /**
     * Opens a "user" object and returns with it still open, so the caller must close it. Extra
     * pairs from the caller are appended into user.ext.
     */
    override fun writeUser(source: JSONStringer, vararg ext: Pair<String, Any>): JSONStringer {
        source.key("user").`object`()
        // The "id" key is written before the branch, so both branches must supply a value. A
        // non-empty session user id wins; otherwise the advertising id is used, then the vendor
        // id, then the MD5 device id.
        source.key("id")
        if (Session.getUserId().isNotEmpty()) source.value(Session.getUserId())
        else source.value(
            Session.getDeviceInfo().advertisingId
                ?: Session.getDeviceInfo().vendorId
                ?: Session.getDeviceInfo().dpidMd5
        )
        putDemographics(source)
        source.key("ext").`object`().also { extra ->
            if (Session.privacy.regulationType == "gdpr") Session.privacy
                .consent("")?.let { extra.key("consent").value(if (it) "1" else "0") }
            // Caller pairs are written after "consent", in the order given.
            for (kv in ext) extra.key(kv.first).value(kv.second)
        }.endObject()
        return source
    }

    /**
     * English symbols force a dot as the decimal separator in every locale. "#.##" keeps at most
     * two decimals and drops trailing zeros, so 1.256 gives "1.26", 0.5 gives "0.5" and 2.0 gives
     * "2".
     */
    override fun getFormattedBidFloor(): String {
        return DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
            .format(bidFloor)
    }

    override fun getBidFloor(): Double = bidFloor

    /**
     * Closes the impression object and then the "imp" array, both opened by writeImpression, so it
     * must follow that call.
     */
    override fun closeImpression(source: JSONStringer): JSONStringer {
        return source.endObject().endArray()
    }

    /**
     * The store URL is built from the application package name. "name" and "ver" are written only
     * when the device info has them.
     */
    override fun writeAppInfo(source: JSONStringer): JSONStringer {
        val packageName = context.applicationContext.packageName
        source.key("bundle").value(packageName)
        source.key("storeurl").value("https://play.google.com/store/apps/details?id=$packageName")
        source.key("privacypolicy").value(1)
        Session.getDeviceInfo().appName?.let { source.key("name").value(it) }
        Session.getDeviceInfo().appVersion?.let { source.key("ver").value(it) }
        return source
    }

    /**
     * Opens an "app" object and leaves it open for the caller. The "publisher" object is written
     * only when publisherId is non-empty.
     */
    override fun writeApp(id: String, publisherId: String, source: JSONStringer): JSONStringer {
        source.key("app").`object`()
        source.key("id").value(id)
        if (publisherId.isNotEmpty()) {
            source.key("publisher").`object`()
                .key("id").value(publisherId)
                .endObject()
        }
        writeAppInfo(source)
        return source
    }

    override fun writeScreenSize(source: JSONStringer): JSONStringer {
        val metrics = context.resources.displayMetrics
        source.key("w").value(metrics.widthPixels)
        source.key("h").value(metrics.heightPixels)
        return source
    }

    /**
     * Converts pixels to density-independent units with rounding. For example, 1080 px at density
     * 2.625 is about 411.43, which writes 411.
     */
    override fun writeScreenSizeDp(source: JSONStringer): JSONStringer {
        val metrics = context.resources.displayMetrics
        source.key("w").value((metrics.widthPixels / metrics.density).roundToInt())
        source.key("h").value((metrics.heightPixels / metrics.density).roundToInt())
        return source
    }

    /**
     * Opens the "imp" array and its single impression object and leaves both open, so keys can be
     * added before closeImpression. The impression id reuses the request id.
     */
    override fun writeImpression(
        placementId: String,
        displayManager: String?,
        displayManagerVersion: String?,
        source: JSONStringer
    ): JSONStringer {
        source.key("imp").array().`object`()
        source.key("id").value(requestId)
        source.key("tagid").value(placementId)
        if (displayManager != null) {
            source.key("displaymanager").value(displayManager)
        }
        if (displayManagerVersion != null) {
            source.key("displaymanagerver").value(displayManagerVersion)
        }
        return writeBidFloor(source)
    }

    /**
     * Maps any height to one of three fixed sizes: above 249 gives 300x250, 90 to 249 gives 728x90,
     * otherwise 320x50. For example, a height of 250 gives 300x250 and a height of 90 gives 728x90.
     * A null size writes nothing.
     */
    override fun writeAdSize(size: AdSize?, content: JSONStringer): JSONStringer {
        if (size != null) {
            when {
                size.height > 249 -> {
                    content.key("w").value(300)
                    content.key("h").value(250)
                }
                size.height > 89 -> {
                    content.key("w").value(728)
                    content.key("h").value(90)
                }
                else -> {
                    content.key("w").value(320)
                    content.key("h").value(50)
                }
            }
        }
        return content
    }

    /**
     * Builds the native request in a separate stringer and embeds it as one JSON string under
     * "request", next to a "ver" of "1.2", in the object that is open on source.
     */
    override fun writeNativeRequest(withVideo: Boolean, source: JSONStringer): JSONStringer {
        val data = JSONStringer()
                .`object`()
                .key("native").`object`()
                .key("ver").value("1.2")
                .key("context").value(2)
                .key("contextsubtype").value(20)
                .key("plcmttype").value(11)
                .key("plcmtcnt").value(1)
                .key("aurlsupport").value(0)
                .key("privacy").value(1)
                .key("eventtrackers").array()

                // Impression: tracker url + display tracker js  | Native Native Ad Specification
                .`object`()
                .key("event").value(1)
                .key("methods").array().value(1).value(2).endArray()
                .endObject()
                // Viewable impression of 50% of pixels for 1 second of time on-screen
                .`object`()
                .key("event").value(2)
                .key("methods").array().value(1).endArray()
                .endObject()

                .endArray() // end event trackers
                // Request Specification for CAS.ai Native assets is 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11  (for video format)
                .key("assets").array()
                    // 1. Title
                    .`object`()
                        .key("id").value(1)
                        .key("required").value(0)
                        .key("title").`object`()
                        .key("len").value(140) // Max len of cas.ai native title
                        .endObject()
                    .endObject()

                    // 2. Icon
                    .`object`()
                        .key("id").value(2)
                        .key("required").value(0)
                        .key("img").`object`()
                        .key("type").value(1)  // Icon image. This should have a fixed, square aspect ratio.
                        .key("hmin").value(50)
                        .key("wmin").value(50)
                        .endObject()
                    .endObject()

                    // 3. Main Image
                    .`object`()
                        .key("id").value(3)
                        .key("required").value(0)
                        .key("img").`object`()
                        .key("type").value(3) // Main image
                        .key("hmin").value(627) // 1200 * 0.5225
                        .key("wmin").value(1115)
                        .endObject()
                    .endObject()

                    // 4. Short description
                    .`object`()
                        .key("id").value(4)
                        .key("required").value(0)
                        .key("data").`object`()
                        .key("type").value(1)
                        .key("len").value(25) // Max len of cas.ai native desc
                        .endObject()
                    .endObject()

                    // 5. Description
                    .`object`()
                        .key("id").value(5)
                        .key("required").value(0)
                        .key("data").`object`()
                        .key("type").value(2)
                        .key("len").value(140) // Max len of cas.ai native desc
                        .endObject()
                    .endObject()

                    // 6. CTA
                    .`object`()
                        .key("id").value(6)
                        .key("required").value(0)
                        .key("data").`object`()
                        .key("type").value(3)
                        .endObject()
                    .endObject()

                    // 7. Price Text
                    .`object`()
                        .key("id").value(7)
                        .key("required").value(0)
                        .key("data").`object`()
                        .key("type").value(4) // price
                        .endObject()
                    .endObject()

                    // 8. Store
                    .`object`()
                        .key("id").value(8)
                        .key("required").value(0)
                        .key("data").`object`()
                        .key("type").value(6) // Store
                        .endObject()
                    .endObject()

                    // 9. Sponsored Text
                    .`object`()
                        .key("id").value(9)
                        .key("required").value(0)
                        .key("data").`object`()
                        .key("type").value(11) // Sponsored
                        .key("len").value(25) // Max len of cas.ai sponsored field
                        .endObject()
                    .endObject()

                    // 10. Advertiser name
                    .`object`()
                        .key("id").value(10)
                        .key("required").value(0)
                        .key("data").`object`()
                        .key("type").value(12) // Advertiser name (sponsored by name)
                        .key("len").value(25) // Max len of cas.ai native advertiser name
                        .endObject()
                    .endObject()

            // The fluent chain stops here so the video asset can be added conditionally, and at
            // this point data is still inside the "assets" array. Without video, the assets list
            // ends at id 10.
            if (withVideo) {
                    // 11. Video
                    data.`object`()
                    .key("id").value(11)
                    .key("required").value(0)
                    .key("video").`object`()
                        .key("mimes").array().value("video/mp4").endArray()
                        .key("minduration").value(5)
                        .key("maxduration").value(60)
                        .key("protocols").array()
                            .value(2) // VAST 2.0
                            .value(3) // VAST 3.0
                            .value(5) // VAST 2.0 Wrapper
                            .value(6) // VAST 3.0 Wrapper
                        .endArray()
                    .endObject()
                    .endObject()
            }

            // Closes the assets array and the native object. The outer object of data is closed
            // only in the next statement, just before it is turned into a string.
            data.endArray() // end assets
            .endObject() // end native

            return source.key("request").value(data.endObject().toString())
                .key("ver").value("1.2")
    }

    /**
     * Sets the floor before the unit receives this formatter, so any request it formats afterwards
     * reads the new floor. It also gives the unit the same request id that the JSON carries.
     */
    fun attachBid(unit: BiddingUnit, floor: Double) {
        bidFloor = floor
        prepareUnit(unit)
        unit.setRequestId(requestId)
        unit.setFormatter(this)
    }
}
