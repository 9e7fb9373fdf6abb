package com.velvovik.internal.impl

import ads.AdCallback
import ads.AdSize
import ads.AdType
import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import com.velvovik.internal.content.BannerAdContent
import com.velvovik.internal.mediation.MediationController
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.SdkEvents
import settings.AdSettings

/**
 * The banner view an app puts in its layout: it loads banners of its size through the manager's
 * waterfall and shows the first that is ready.
 */
class BannerContainer(context: Context, private val size: AdSize) : FrameLayout(context) {

    var adListener: AdCallback? = null

    private var controller: MediationController? = null
    private var content: BannerAdContent? = null

    fun getSize(): AdSize = size

    /** Loads a banner and shows it once it is ready. */
    fun load() {
        // load throws IllegalStateException until an AdUnitController has been built.
        val manager = AdSettings.manager ?: throw IllegalStateException("The manager is not built yet")
        // The controller is built once per container and reused. Its ready callback runs on the
        // worker thread, so showing moves to the main thread.
        val controller = controller ?: manager.createController(AdType.Banner, size) {
            SdkEvents.MainExecutor.post { showReady() }
        }.also { controller = it }
        controller.load()
    }

    val isLoaded: Boolean get() = controller?.isReady ?: false

    private fun showReady() {
        val controller = controller ?: return
        // A visible banner is not replaced by a newer ready one.
        if (content?.isVisible() == true) return
        // false lets findReadyAgent log the selection. A ready agent that is not a banner is
        // skipped.
        val agent = controller.findReadyAgent(false) as? BannerAgent ?: return
        val next = BannerAdContent(agent, controller)
        next.callback = adListener
        // When attaching fails, content stays as it was.
        if (next.attachTo(this)) {
            content = next
            // The impression counts once the banner has been in view for a second.
            SdkEvents.MainExecutor.postDelayed(1000) {
                // No impression is sent if another banner took this one's place or it was hidden
                // during that second.
                if (content === next && next.isVisible()) SdkEvents.post {
                    next.fireImpression()
                    next.completeImpression()
                }
            }
        }
    }

    fun onAttachFailed() {
        Log.w("CAS.AI", "Banner attach failed")
        content = null
    }

    /** Hides the shown banner and pauses its agent; an expanded banner stays until it collapses. */
    fun hide() {
        // With no content, isExpanded is null, so nothing is hidden.
        if (content?.agent?.isExpanded != true) content?.hideFrom(this)
    }

    /** Lets go of the shown banner and destroys its agent. */
    fun destroy() {
        content?.pause()
        content = null
        // The banner views are removed as well.
        removeAllViews()
    }
}
