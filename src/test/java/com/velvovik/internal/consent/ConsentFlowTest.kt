/*
 * Drives consent flows through AdUnitController.presentConsentFlow and ConsentManager. The tests
 * check which dialog appears, which state reaches the DismissListener and what ends up in
 * Session.privacy. Session.privacy and Session.consentManager are process-wide, so setUp builds a
 * GDPR controller, ends the flow it presents on its own and clears the consent state. tearDown
 * then resets the regulation, consent, US privacy and COPPA values. The UMP tests switch paths by
 * storing an IABTCF_VendorConsents entry in the default SharedPreferences, and they drive the form
 * by clicking its buttons by label.
 */
package com.velvovik.internal.consent

import ads.ConsentFlowConfig
import android.app.Activity
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.velvovik.internal.idleAll
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.services.Session
import com.velvovik.sdk.android.R
import com.velvovik.sdk.base.SdkEvents
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {

    private lateinit var activity: Activity
    private lateinit var manager: AdUnitController
    /**
     * Each finished flow adds the state its DismissListener received, so the list shows both how
     * many flows ended and with which state.
     */
    private val states = ArrayList<Int>()
    private val listener = ConsentFlowConfig.DismissListener { states.add(it) }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Session.testAdMode = null
        manager = AdUnitController(activity, JSONObject("""{"regulation": "gdpr"}"""))
        idleAll()
        // The first manager built presents the flow by itself: end it, so each test starts with none.
        Session.consentManager.current?.let { it.postResult(-2); it.complete(0) }
        Session.privacy.userConsentState = 0
    }

    @After
    fun tearDown() {
        Session.privacy.regulationType = null
        Session.privacy.userConsentState = 0
        Session.privacy.usPrivacy = 0
        Session.privacy.setCoppa(null)
    }

    /**
     * forced is passed to presentConsentFlow unchanged; idleAll lets the dialog appear or the flow
     * end before the caller checks.
     */
    private fun present(forced: Boolean = false, listener: ConsentFlowConfig.DismissListener = this.listener) {
        manager.presentConsentFlow(ConsentFlowConfig().withUIContext(activity).withDismissListener(listener), forced)
        idleAll()
    }

    /**
     * Clicks a view by id in the most recent dialog; the !! fails the test if that dialog lacks
     * the view.
     */
    private fun click(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()
        idleAll()
    }

    /**
     * Searches only Buttons, by exact text, in the latest dialog's window, for forms whose buttons
     * are reached by label rather than id.
     */
    private fun clickText(text: String) {
        fun find(view: View): View? {
            if (view is Button && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        idleAll()
    }

    @Test
    fun acceptAndPrivacySettingsReachTheListenerWith1And2() {
        present()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Accepting reports 1, stores 1 as the consent state, closes the dialog and clears the
        // current flow.
        click(R.id.acceptButton)
        assertEquals(listOf(1), states)
        assertEquals(1, Session.privacy.userConsentState)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(Session.consentManager.current)

        // Under CCPA the privacy settings opt out of the sale of data.
        Session.privacy.regulationType = "ccpa"
        Session.privacy.userConsentState = 0
        present()
        val settings = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacySettings)!!
        assertEquals(activity.getString(R.string.personalized_ads), settings.text.toString())
        // Under CCPA, the privacySettings link reports 2 and sets usPrivacy to 1.
        click(R.id.privacySettings)
        assertEquals(listOf(1, 2), states)
        assertEquals(1, Session.privacy.usPrivacy)
    }

    @Test
    fun noDialogWhenTheRegulationNeedsNoneOrConsentIsKnown() {
        val shown = ShadowDialog.getShownDialogs().size
        Session.privacy.regulationType = "lgpd"
        present()
        // Under lgpd, the flow ends at once with 0 and shows no dialog.
        assertEquals(listOf(0), states)

        // Children (regulation code 1) get no dialog; neither does a user who already answered.
        Session.privacy.regulationType = "gdpr"
        Session.privacy.setCoppa(true)
        present()
        Session.privacy.setCoppa(false)
        Session.privacy.userConsentState = 2
        present()
        // The COPPA case ends with 0, and the known answer 2 is reported back as 2, with no new
        // dialog and no flow left current.
        assertEquals(listOf(0, 0, 2), states)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertNull(Session.consentManager.current)

        // A forced flow shows the dialog all the same, so the user can change the answer.
        present(forced = true)
        // When forced, the same known-consent state still opens one more dialog, and accepting
        // then reports 1.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        click(R.id.acceptButton)
        assertEquals(listOf(0, 0, 2, 1), states)
    }

    @Test
    fun mode0TurnsTheFlowOff() {
        val shown = ShadowDialog.getShownDialogs().size
        val off = AdUnitController(activity, JSONObject("""{"regulation": "gdpr", "consentFlowMode": 0}"""))
        idleAll()
        // With consentFlowMode 0, even a forced present ends at once with 0.
        off.presentConsentFlow(ConsentFlowConfig().withUIContext(activity).withDismissListener(listener), true)
        idleAll()
        // The pending auto-present flow is dismissed at once too.
        val auto = ConsentManager()
        auto.updatePendingFlow(ConsentFlowConfig().withDismissListener(listener))
        // A fresh ConsentManager holding a pending flow also dismisses that flow with 0 when it
        // takes settings from off, so two 0 states arrive and no dialog is shown.
        auto.applyManagerSettings(off)
        idleAll()
        assertEquals(listOf(0, 0), states)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        AdUnitController(activity, JSONObject("{}"))
        idleAll()
    }

    @Test
    fun aReplacedFlowFinishesSilently() {
        val first = ArrayList<Int>()
        present { first.add(it) }
        val firstDialog = ShadowDialog.getLatestDialog()
        // The second present closes the first dialog, so only the second listener hears the accept
        // and the first listener is never called.
        present()
        assertFalse(firstDialog.isShowing)
        click(R.id.acceptButton)
        assertEquals(listOf(1), states)
        assertEquals(emptyList<Int>(), first)
    }

    /** Stored TCF data makes the manager use Google UMP; the data is cleared after [block]. */
    private fun withUmp(block: (SharedPreferences) -> Unit) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        prefs.edit().putString("IABTCF_VendorConsents", "").commit()
        try {
            block(prefs)
        } finally {
            // clear() empties the whole default preferences file, including whatever the UMP flow
            // wrote there.
            prefs.edit().clear().commit()
        }
    }

    @Test
    fun umpFlowResultComesFromTheStoredTcfValue() = withUmp { prefs ->
        present()
        // Declining the form reports 2, and the flow stores "0" as the vendor-consents value.
        clickText("Do not consent")
        assertEquals(listOf(2), states)
        assertEquals("0", prefs.getString("IABTCF_VendorConsents", null))

        // Consent is obtained now: no form, the result is read from the stored value.
        prefs.edit().putString("IABTCF_VendorConsents", "1").commit()
        val shown = ShadowDialog.getShownDialogs().size
        // With "1" stored, the flow reports 1 from that value without showing a form.
        present()
        assertEquals(listOf(2, 1), states)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun forcedUmpFlowShowsTheAnsweredFormAgain() = withUmp {
        present()
        clickText("Do not consent")
        val shown = ShadowDialog.getShownDialogs().size
        // When forced, the answered form is shown once more, and choosing Consent changes the
        // result to 1.
        present(forced = true)
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        clickText("Consent")
        assertEquals(listOf(2, 1), states)
    }

    @Test
    fun offlineUmpFlowEndsAfterItsRetries() = withUmp {
        // With no active network, the flow has to retry; the test checks only that it finishes.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        manager.presentConsentFlow(ConsentFlowConfig().withUIContext(activity).withDismissListener(listener))
        // Task by task, so that a retry loop can't hang the test.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).runOneTask()
            shadowOf(SdkEvents.workerLooper).idle()
        }
        // The flow has ended, and the listener has heard of it.
        assertNull(Session.consentManager.current)
        // Exactly one dismissal is recorded, whatever state it carries.
        assertEquals(1, states.size)
    }

    @Test
    fun autoPresentRunsOnce() {
        val auto = ConsentManager()
        // Under GDPR with consent 0, applying the controller's settings presents a
        // GdprDialogConsentFlow on its own.
        auto.applyManagerSettings(manager)
        idleAll()
        val flow = auto.current
        assertTrue(flow is GdprDialogConsentFlow)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // A second apply keeps the same flow and dialog instead of presenting again.
        auto.applyManagerSettings(manager)
        idleAll()
        assertSame(flow, auto.current)
        assertSame(dialog, ShadowDialog.getLatestDialog())
        click(R.id.acceptButton)
        assertEquals(1, Session.privacy.userConsentState)
    }
}
