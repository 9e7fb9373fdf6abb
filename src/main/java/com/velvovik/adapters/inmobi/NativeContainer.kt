/*
 * Hosts the native ad's primary view and consumes every touch itself, so its child views never
 * receive them.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout
import java.lang.ref.WeakReference

internal class NativeContainer(context: Context) : FrameLayout(context) {

    var content: WeakReference<NativeAdWrapper>? = null

    /**
     * Only runs until a usable width is found. Content is then cleared, so the primary view is
     * added once. With h 250 and a ratio of 1.6 the width is 400, and with h 0 the measured w is
     * used.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val content = content ?: return
        val ad = content.get() ?: return
        // Width follows the known height and the ad's aspect ratio
        val newWidth = if (h > 0) (h * ad.mediaContentAspectRatio).toInt() else w
        if (newWidth < 1) return
        this.content = null
        val newView = ad.createPrimaryView(context, this, newWidth)
        if (newView != null) {
            addView(newView)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
