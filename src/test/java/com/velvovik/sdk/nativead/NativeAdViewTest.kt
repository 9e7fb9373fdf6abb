/*
 * Checks how NativeAdContent fills a NativeAdView template and reports to its agent. The agent
 * records onAgentFinished as "loaded" and onAgentClosed as "failed" with its error message, so
 * each test reads the outcome from events. NetworkContent plays a network that supplies its own
 * media and AdChoices views and remembers the view it registered. The tests check where assets
 * land, which views are hidden or clickable, how a banner row differs from a medium rectangle, and
 * that a destroyed content fails instead of showing.
 */
package com.velvovik.sdk.nativead

import ads.AdSize
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.internal.idleAll
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.NativeAdContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val agent = object : BannerAgent("native") {
        override fun getContext(): Context = activity
    }.apply {
        setAgentListener(object : AgentListener {
            override fun onAgentFinished(agent: AdAgent) { events += "loaded" }
            override fun onAgentClosed(agent: AdAgent) { events += "failed: ${agent.errorMessage}" }
        })
    }

    /** A network's content with its own media and AdChoices views. */
    private class NetworkContent(context: Context) : NativeAdContent() {
        val media = View(context)
        val adChoices = FrameLayout(context)
        var registered: NativeAdView? = null
        override fun createMediaContentView(context: Context) = media
        override fun createAdChoicesContentView(context: Context) = adChoices
        /**
         * super runs first, so when it throws for a destroyed content, registered stays null; the
         * third test relies on this.
         */
        override fun registerView(view: NativeAdView) {
            super.registerView(view)
            registered = view
        }
    }

    @Test
    fun assetsLandInTheTemplateViewsAndTheAgentIsLoaded() {
        val icon = ColorDrawable(1)
        val content = NetworkContent(activity).apply {
            headline = "Title"
            body = "Body"
            callToAction = "Install"
            setIcon(icon)
            adChoicesPlacement = NativeAdContent.ADCHOICES_BOTTOM_LEFT
        }
        val view = content.createView(agent, AdSize.MEDIUM_RECTANGLE) as NativeAdView
        idleAll()
        // Exactly one "loaded" event: after idleAll, createView has both registered the view and
        // finished the agent.
        assertEquals(listOf("loaded"), events)
        assertSame(view, content.registered)
        assertEquals("Title", view.titleTextView.text.toString())
        assertEquals("Body", view.descriptionTextView.text.toString())
        assertEquals("Install", view.ctaButtonView.text.toString())
        assertSame(icon, view.iconView.drawable)
        // The absent advertiser hides its view, which then takes no clicks.
        assertEquals(View.GONE, view.advertiserTextView.visibility)
        // The order is title, description, icon, call to action; the media and AdChoices holders
        // are not among the clickable views.
        assertEquals(listOf(view.titleTextView, view.descriptionTextView, view.iconView, view.ctaButtonView),
            view.clickableViews)
        assertSame(content.media, view.mediaAdView.getChildAt(0))
        assertSame(content.adChoices, view.adChoicesView.getChildAt(0))
        // ADCHOICES_BOTTOM_LEFT becomes BOTTOM or LEFT gravity on the AdChoices holder's
        // FrameLayout params.
        assertEquals(Gravity.BOTTOM or Gravity.LEFT, (view.adChoicesView.layoutParams as FrameLayout.LayoutParams).gravity)
    }

    @Test
    fun withoutAMediaViewTheMediaImageShowsAndABannerRowHidesTheMedia() {
        val image = ColorDrawable(2)
        val content = NativeAdContent().apply {
            headline = "Title"
            advertiser = "Maker"
            mediaImage = image
        }
        val card = NativeAdView(activity, AdSize.MEDIUM_RECTANGLE)
        card.setNativeAd(content)
        // A plain NativeAdContent supplies no media view here, so the template wraps mediaImage in
        // an ImageView of its own.
        assertSame(image, (card.mediaAdView.getChildAt(0) as ImageView).drawable)
        assertEquals(View.GONE, card.iconView.visibility)
        // Only the assets that were set are clickable; no body, icon or call to action was given,
        // and the icon view is GONE.
        assertEquals(listOf(card.titleTextView, card.advertiserTextView), card.clickableViews)

        val row = NativeAdView(activity, AdSize.BANNER)
        row.setNativeAd(content)
        // The BANNER row hides the media even with an image set, but still shows the advertiser
        // text.
        assertEquals(View.GONE, row.mediaAdView.visibility)
        assertEquals("Maker", row.advertiserTextView.text.toString())
    }

    @Test
    fun aDestroyedContentRefusesToRegisterAndTheAgentFails() {
        val content = NetworkContent(activity).apply { headline = "Title" }
        content.destroy()
        assertThrows(IllegalStateException::class.java) { content.registerView(NativeAdView(activity, AdSize.BANNER)) }

        // createView does not throw here; it gives null and passes what registerView threw to the
        // agent.
        assertNull(content.createView(agent, AdSize.BANNER))
        idleAll()
        assertNull(content.registered)
        assertEquals(1, events.size)
        // The single event comes from onAgentClosed, and its message names the
        // IllegalStateException; the agent never reports "loaded".
        assertTrue(events[0], events[0].startsWith("failed: Native ad view: java.lang.IllegalStateException"))
    }
}
