package com.velvovik.internal.integration

import ads.AdType
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.mediation.MediationController
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback

/**
 * The library's own test ad, shown in test ad mode when no network has an ad: a full-screen view
 * with a close control. A rewarded test ad grants its reward on close.
 */
internal class IntegrationAd(
    private val activity: Activity,
    private val controller: MediationController,
    manager: AdUnitController
) : AdAgent("Integration") {

    init {
        setAdType(controller.adType)
        setNetworkInfo(MediationCallback("Integration", "Integration", 0.0, 0, null))
        // The agent is ready only while its manager is active, so one made for a replaced manager
        // is never ready.
        readyFlag.set(manager.isActive)
    }

    override fun showAd(activity: Activity) {
        // this.activity only supplies the package name; the overlay covers the Activity passed to
        // showAd.
        presentOverlay(activity, "Test ad", "${controller.adType.name} test ad of ${this.activity.packageName}") {
            onAdClicked()
        }
    }
}

/** Covers the Activity with a plain ad view; its close control reports the reward and close. */
internal fun AdAgent.presentOverlay(activity: Activity, title: String, text: String, onBodyClick: () -> Unit) {
    // The overlay goes on the decor view, so it covers the whole window.
    val root = activity.window.decorView as ViewGroup
    val overlay = FrameLayout(activity)
    overlay.setBackgroundColor(Color.WHITE)
    // A clickable overlay keeps touches from reaching the app's views beneath it.
    overlay.isClickable = true
    val body = LinearLayout(activity)
    body.orientation = LinearLayout.VERTICAL
    body.gravity = Gravity.CENTER
    body.addView(TextView(activity).apply {
        this.text = title
        textSize = 24f
        setTextColor(Color.BLACK)
    })
    body.addView(TextView(activity).apply {
        this.text = text
        setTextColor(Color.DKGRAY)
    })
    body.setOnClickListener { onBodyClick() }
    overlay.addView(body, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    val close = Button(activity)
    close.text = "Close"
    close.setOnClickListener {
        // The overlay is removed before the callbacks. A rewarded ad reports completion before it
        // reports close.
        root.removeView(overlay)
        if (adType == AdType.Rewarded) onAdCompleted()
        onAdClosed()
    }
    overlay.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    // Shown is reported once the overlay is in the window.
    onAdShown()
}
