/*
 * Drives the ad manager end to end under Robolectric. It starts InMobi's local bid server, points
 * AdSettings at it, builds an Activity and reads the config JSON. One AdUnitController loads and
 * shows an interstitial, a rewarded ad and a banner, then repeats the interstitial under a 30 s
 * interval. The same steps then run again with each network's units alone, followed by a house ad,
 * an empty config, the consent flow on the first manager and a snapping list of native ad views.
 * After each step, idle() waits for HTTP bids and runs both loopers, so callbacks print in the
 * order they happen.
 */
package example

import ads.AdCallback
import ads.AdInfo2
import ads.AdSize
import ads.AdType
import ads.ConsentFlowConfig
import ads.ImpressionCallback
import ads.LastPageAdContent
import ads.nativead.CenterSnapHelper
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.inmobi.ortb.InMobiBidServer
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.impl.BannerContainer
import com.velvovik.internal.services.Session
import com.velvovik.mediation.NativeAdContent
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.android.R
import com.velvovik.sdk.base.SdkEvents
import com.velvovik.sdk.nativead.NativeAdView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import settings.AdSettings
import java.io.File
import java.time.Duration

/**
 * The host app's part, under Robolectric: builds the manager from a config JSON file
 * (-Dexample.config=FILE, else example/config.json), loads and shows each ad type and prints every
 * callback and the library's log. InMobi's bidders post to the local bid server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {

    /**
     * Set in run() before any ad step. findText, press and every show read it, so calling them
     * earlier throws on the uninitialized lateinit.
     */
    private lateinit var activity: Activity

    /**
     * Runs ten rounds. Each round waits up to 100 × 20 ms = 2 s for bid threads, runs what is due
     * on the SDK worker looper, then advances the main clock by millis. So idle(1000) moves the
     * main clock 10 s in all, and idle(0) only runs what is already due.
     */
    private fun idle(millis: Long = 0) {
        repeat(10) {
            // A bid over HTTP answers on a thread of its own: give it real time before the clock moves on.
            for (i in 0 until 100) if (bidsInFlight()) Thread.sleep(20) else break
            // The worker runs before the main looper, so anything it posts to the main looper runs
            // in the same round; posts going the other way wait for the next round.
            shadowOf(SdkEvents.workerLooper).idle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        }
    }

    /** Whether a thread of BiddingUnit.sendRequest still waits for its bid server. */
    private fun bidsInFlight() = Thread.getAllStackTraces().values.any { stack ->
        stack.any { it.className == BiddingUnit::class.java.name && it.methodName.contains("sendRequest") }
    }

    /**
     * A single object implements both interfaces, so the same callback handed to show also
     * receives paid impressions; name prefixes each line to tell the ad steps apart.
     */
    private fun callback(name: String) = object : AdCallback, ImpressionCallback {
        override fun onShown(ad: AdInfo2) = println("$name onShown: ${ad.network} ${ad.adKey}")
        // cpm is per thousand impressions, so dividing by 1000 gives one impression's revenue: a
        // cpm of 2.5 prints 0.0025.
        override fun onImpression(ad: AdInfo2) = println("$name onImpression: revenue ${ad.cpm / 1000}")
        override fun onShowFailed(message: String) = println("$name onShowFailed: $message")
        override fun onClicked() = println("$name onClicked")
        override fun onComplete() = println("$name onComplete")
        override fun onClosed() = println("$name onClosed")
    }

    /**
     * Depth-first search from the decor view for a TextView whose text matches exactly; it returns
     * the first match in child order, or null.
     */
    private fun findText(text: String, view: View = activity.window.decorView): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(text, view.getChildAt(i))?.let { return it }
        return null
    }

    /** Presses the shown ad's text, as a user would. */
    private fun press(text: String) {
        // A missing text is printed rather than failing, so the run goes on. If the TextView has
        // no click listener, its direct parent is clicked instead.
        val view = findText(text) ?: return println("(nothing shows \"$text\")")
        (if (view.hasOnClickListeners()) view else view.parent as View).performClick()
        idle()
    }

    /**
     * The first idle() delivers onShown; the second moves the main clock 40 s (10 rounds of 4000
     * ms).
     */
    private fun showAndClose(manager: AdUnitController, type: AdType, name: String = type.name) {
        manager.show(activity, type, callback(name))
        idle()
        // A network's video ends by itself; what still shows is closed with its Close button.
        idle(4000)
        // Close is pressed only while that text is still on screen.
        if (findText("Close") != null) press("Close")
    }

    /** Presents the consent flow on the Activity and accepts it; then shows the CCPA dialog's privacy settings. */
    private fun consentFlow(manager: AdUnitController) {
        println("== Consent flow")
        // The same config is presented twice, so its dismiss listener prints the consent state
        // after each flow.
        val flow = ConsentFlowConfig().withUIContext(activity)
            .withDismissListener { println("Consent flow dismissed: consent state $it") }
        manager.presentConsentFlow(flow)
        idle()
        // The dialog must be showing and hold acceptButton, or !! throws and the run stops here.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.acceptButton)!!.let {
            println("Pressing \"${it.text}\"")
            it.performClick()
        }
        idle()
        println("== Consent flow for a new user under CCPA")
        // Switches the session to CCPA with consent state 0, which DismissListener's codes call
        // undefined, before the second present.
        Session.privacy.regulationType = "ccpa"
        Session.privacy.userConsentState = 0
        manager.presentConsentFlow(flow)
        idle()
        // The privacySettings label is compared with the personalized_ads string resource, and the
        // result prints as true or false.
        val settings = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacySettings)!!
        println("Privacy settings text: \"${settings.text}\", the personalized_ads string: " +
            "${settings.text.toString() == activity.getString(R.string.personalized_ads)}")
        settings.performClick()
        idle()
    }

    /** Builds a manager from the config, loads and shows an interstitial, a rewarded ad and a banner. */
    private fun showEachType(config: JSONObject, network: String? = null): AdUnitController {
        // A null network labels the run as the whole config.
        println("== " + (network?.let { "$it units alone" } ?: "All units of the config"))
        val manager = AdUnitController(activity, config)
        // Both fullscreen loads start before a single idle(1000), so they run together during 10 s
        // of main clock.
        manager.load(AdType.Interstitial)
        manager.load(AdType.Rewarded)
        idle(1000)
        println("Interstitial ready: ${manager.isReady(AdType.Interstitial)}, rewarded ready: ${manager.isReady(AdType.Rewarded)}")
        showAndClose(manager, AdType.Interstitial)
        showAndClose(manager, AdType.Rewarded)

        // The banner becomes the activity's content, so it is attached to the window before
        // load().
        val banner = BannerContainer(activity, AdSize.BANNER)
        banner.adListener = callback("Banner")
        activity.setContentView(banner)
        banner.load()
        idle(1000)
        // Prints the class of the banner's first child, or null if nothing was attached; the click
        // below is skipped in that case.
        println("Banner attached: ${banner.getChildAt(0)?.javaClass?.name}")
        banner.getChildAt(0)?.performClick()
        idle()
        // The idle after destroy lets teardown callbacks print before the next section.
        banner.destroy()
        idle()
        // run() keeps only the first manager, the whole-config one, for the interval and consent
        // steps.
        return manager
    }

    /**
     * The config keys that networks() and only() read. only() copies any other top-level key
     * unchanged.
     */
    private val types = listOf("interstitial", "rewarded", "banner")

    /**
     * Collects the "net" of each unit in each type's waterfall and bidding arrays, sorted and
     * without duplicates. For example, interstitial waterfall [InMobi, Unity] plus banner bidding
     * [InMobi] gives {InMobi, Unity}. A missing type or array adds nothing, but a unit without
     * "net" makes getString throw.
     */
    private fun networks(config: JSONObject): Set<String> = types.flatMap { type ->
        val units = config.optJSONObject(type) ?: return@flatMap emptyList()
        listOf("waterfall", "bidding").flatMap { key ->
            val array = units.optJSONArray(key) ?: return@flatMap emptyList()
            (0 until array.length()).map { array.getJSONObject(it).getString("net") }
        }
    }.toSortedSet()

    /** The config with only the network's units. */
    private fun only(config: JSONObject, network: String): JSONObject {
        // Deep copy through toString, so the filtering below never changes the caller's config.
        val result = JSONObject(config.toString())
        for (type in types) {
            val units = result.optJSONObject(type) ?: continue
            for (key in listOf("waterfall", "bidding")) {
                val array = units.optJSONArray(key) ?: continue
                // Each array is replaced by a new one holding only matching units. The array may
                // end up empty, such as banner bidding with no unit of this network.
                val kept = JSONArray()
                for (i in 0 until array.length()) {
                    // The match on "net" is exact and case-sensitive.
                    if (array.getJSONObject(i).getString("net") == network) kept.put(array.getJSONObject(i))
                }
                units.put(key, kept)
            }
        }
        return result
    }

    @Test
    fun run() {
        // Android log output goes to stdout, so the library's log interleaves with the printed
        // callbacks.
        ShadowLog.stream = System.out
        AdSettings.debugMode = true
        // The bid server starts before any manager exists, so bidders have its URL from their
        // first bid. It is closed only at the very end.
        val bidServer = InMobiBidServer.start()
        AdSettings.bidServerUrl = bidServer.url
        println("== InMobi's bid server stand-in at ${bidServer.url}")
        // setup() takes the Activity through create, start and resume, so it has the window and
        // decor view that findText searches.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The system property wins; otherwise the path is relative to the working directory.
        val file = File(System.getProperty("example.config") ?: "example/config.json")
        println("== Config ${file.path}")
        val config = JSONObject(file.readText())
        val manager = showEachType(config)

        println("== A second interstitial inside the 30 s interval")
        // This show comes right after the previous interstitial. The interval is set back to 0
        // afterwards, so the per-network runs are not held back by it.
        AdSettings.interstitialInterval = 30
        showAndClose(manager, AdType.Interstitial)
        AdSettings.interstitialInterval = 0

        // The waterfall shows the first unit that loads; each network's own units run here alone.
        for (network in networks(config)) showEachType(only(config, network), network)

        println("== The app's house ad, with no network ad and no test ad")
        // A manager with testMode false and no units, built with 7 and a LastPageAdContent whose
        // headline is pressed below.
        val house = AdUnitController(activity, JSONObject("""{"testMode": false}"""), 7,
            LastPageAdContent("Our other game", "Play it for free", "https://example.com/game"))
        house.show(activity, AdType.Interstitial, callback("LastPage"))
        idle()
        // The headline is pressed before Close, and each press idles, so the click callback prints
        // before the close.
        press("Our other game")
        press("Close")

        println("== An empty config")
        // An empty config has no units, so this show prints whatever the manager reports when
        // nothing is available.
        AdUnitController(activity, JSONObject("{}")).show(activity, AdType.Interstitial, callback("Empty"))
        idle()

        // Runs on the first manager after the ad steps. It leaves Session.privacy set to CCPA for
        // the rest of the run.
        consentFlow(manager)
        snapNativeAds()
        bidServer.close()
    }

    /** Native ad views in a horizontal list that CenterSnapHelper snaps; prints where each fling lands. */
    private fun snapNativeAds() {
        println("== Native ad views in a horizontal list with CenterSnapHelper")
        // A second Activity, so the list becomes its whole content.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(host)
        val layout = LinearLayoutManager(host, RecyclerView.HORIZONTAL, false)
        list.layoutManager = layout
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Eight items, each a 120 × 160 dp NativeAdView bound to the headline "Ad n" and the
            // action "Open".
            override fun getItemCount() = 8
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(NativeAdView(host, AdSize(120, 160))) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                (holder.itemView as NativeAdView).setNativeAd(NativeAdContent().apply {
                    headline = "Ad $position"
                    callToAction = "Open"
                })
        }
        // The bounds tell the helper whether the list can still scroll left or right.
        val snap = CenterSnapHelper(40, object : CenterSnapHelper.ScrollBounds {
            override fun isAtStart() = !list.canScrollHorizontally(-1)
            override fun isAtEnd() = !list.canScrollHorizontally(1)
        })
        snap.attachToRecyclerView(list)
        host.setContentView(list)
        idle(100)
        // The adapter position of the view the helper would snap to, or null if there is none.
        fun snapped() = snap.findSnapView(layout)?.let { layout.getPosition(it) }
        println("At the start: snaps to ${snapped()} (list ${list.width} px, 8 items of 120 dp)")
        // A swipe: a 10 px drag, then a release at 2000 px/s the same way.
        fun swipe(name: String, direction: Int) {
            list.scrollBy(10 * direction, 0)
            list.fling(2000 * direction, 0)
            // Gives the fling 10 s of main clock to settle and snap before the position prints.
            idle(1000)
            println("Swipe $name: snaps to ${snapped()} (at start ${!list.canScrollHorizontally(-1)}, " +
                "at end ${!list.canScrollHorizontally(1)})")
        }
        swipe("forward", 1)
        swipe("forward", 1)
        swipe("back", -1)
        swipe("back", -1)
        // A backward swipe that is already at the start.
        swipe("back at the start", -1)
        // Scrolls far past the content; RecyclerView stops at the last item, so the next swipe
        // starts at the end.
        list.scrollBy(10_000, 0)
        swipe("forward at the end", 1)
        swipe("back from the end", -1)
    }
}
