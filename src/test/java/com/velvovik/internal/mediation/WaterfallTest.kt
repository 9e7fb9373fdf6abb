package com.velvovik.internal.mediation

import ads.AdType
import android.app.Activity
import android.os.Looper
import com.velvovik.adapters.chartboost.chartboostManager
import com.velvovik.adapters.chartboost.chartboostUnit
import com.velvovik.internal.AdUtils
import com.velvovik.internal.RecordingCallback
import com.velvovik.internal.idleAll
import com.velvovik.internal.services.AdapterRegistry
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.WaterfallListener
import com.velvovik.sdk.base.SdkEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The waterfall of Chartboost units from the config, run through the manager. */
@RunWith(RobolectricTestRunner::class)
class WaterfallTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // testAdMode is static and outlives a test, so each test resets it before it loads.
        Session.testAdMode = null
    }

    /**
     * One line per unit, as "identifier status error", e.g. "mid 0 null".
     */
    private fun Array<MediationUnit>.states() = map { "${it.networkInfo.identifier} ${it.status} ${it.errorMessage}" }

    @Test
    fun unitsAreTriedByCpmAndNoFillFallsThrough() {
        // The units are given out of price order; getUnits lists them by cpm, 3.0, 2.0, then 1.0.
        val manager = chartboostManager(
            activity, "interstitial",
            chartboostUnit("low", 1.0), chartboostUnit("nofill-top", 3.0), chartboostUnit("mid", 2.0)
        )
        manager.load(AdType.Interstitial)
        idleAll()
        // nofill-top fails, mid loads and ends the waterfall, so low keeps the same status as an
        // untried unit.
        assertEquals(
            listOf("nofill-top 3 ${AdUtils.errorMessage(3)}", "mid 0 null", "low 1 null"),
            manager.interstitial.waterfall.getUnits().states()
        )
        val callback = RecordingCallback()
        manager.show(activity, AdType.Interstitial, callback)
        idleAll(1000)
        // The show uses mid, the highest-priced unit that filled.
        assertEquals("mid", callback.shown!!.adKey)
    }

    @Test
    fun floorSkipsCheaperUnitsAndAllFailedLeavesNothingReady() {
        val manager = chartboostManager(
            activity, "interstitial",
            chartboostUnit("nofill-top", 3.0), chartboostUnit("mid", 2.0), chartboostUnit("low", 1.0)
        )
        // A bid of 2.5 acts as a floor: mid (2.0) and low (1.0) stay untried, and only nofill-top
        // (3.0) is requested and fails.
        manager.interstitial.registerBid(2.5)
        manager.load(AdType.Interstitial)
        idleAll()
        val units = manager.interstitial.waterfall.getUnits()
        assertEquals(listOf(3, 1, 1), units.map { it.status })
        // The waterfall has finished without a loaded unit, so nothing is ready.
        assertFalse(manager.isReady(AdType.Interstitial))
        assertTrue(manager.interstitial.waterfall.isFinished())

        // Both units get no ad, so every unit ends failed.
        val failing = chartboostManager(activity, "interstitial", chartboostUnit("nofill-a", 2.0), chartboostUnit("nofill-b", 1.0))
        failing.load(AdType.Interstitial)
        idleAll()
        assertEquals(listOf(3, 3), failing.interstitial.waterfall.getUnits().map { it.status })
        val callback = RecordingCallback()
        failing.show(activity, AdType.Interstitial, callback)
        idleAll()
        // Every unit failed (notifyAdFailed): the show fails as not ready.
        assertEquals("onShowFailed: " + AdUtils.errorMessage(1001), callback.events.single())
    }

    /**
     * The first pass takes only units of the highest network priority. A unit that answers after
     * its timeout ends that pass while the next unit of the network is loading: in the next pass
     * no other unit of the network may load.
     */
    @Test
    fun passesByPriorityWithOneLoadingAgentPerNetwork() {
        val manager = chartboostManager(
            activity, "interstitial",
            chartboostUnit("x", 4.0, priority = 0), chartboostUnit("a", 3.0, priority = 1),
            chartboostUnit("b", 2.0, priority = 1)
        )
        // The adapter is initialized and idled first, so the loopers stepped by hand below carry
        // only the load's tasks.
        AdapterRegistry.findAdapter("Chartboost")!!.initialize(object : WaterfallListener {
            override fun onAdapterReady(wrapper: AdapterWrapper) = Unit
        })
        idleAll()
        // Stepping the worker and main loopers one at a time lets a's timeout come before its
        // SDK's answer.
        val worker = shadowOf(SdkEvents.workerLooper)
        val main = shadowOf(Looper.getMainLooper())
        val units = manager.interstitial.waterfall.getUnits()
        manager.load(AdType.Interstitial)
        worker.idle()
        // Pass 1 (priority 1) passes over x and requests a.
        assertEquals(listOf("x 1 null", "a 2 null", "b 1 null"), units.states())
        main.runOneTask()
        val a = units[1] as AdAgent
        // a times out before its SDK answers: b is requested.
        a.onRequestFailed("Timeout", 4, 0)
        worker.idle()
        // Status 2 is the loading status a had above: b is requested once a has timed out.
        assertEquals(2, units[2].status)
        // a's late answer ends pass 1 while b is loading; pass 0 reaches x.
        main.runOneTask()
        main.runOneTask()
        worker.idle()
        // x is refused because b, of the same network, is still loading, while a's late answer
        // still leaves it loaded.
        assertEquals(listOf("x 0 Another is already processed", "a 0 null", "b 2 null"), units.states())
        idleAll()
        // Both the late unit and b end with a cached ad.
        assertEquals(listOf(true, true), listOf(a.isAdCached, units[2].isAdCached))
    }
}
