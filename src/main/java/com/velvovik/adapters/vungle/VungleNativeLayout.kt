package com.velvovik.adapters.vungle

import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.sdk.nativead.NativeAdView

/**
 * Puts Vungle's native layout between the template view and its content: the template's children
 * move into the layout, which then fills the template, so the registered views are inside it.
 */
internal fun bindAdLayout(adLayout: ViewGroup, nativeView: NativeAdView) {
    // The children are listed first, because removing them while indexing the template would shift
    // the indices.
    val children = (0 until nativeView.childCount).map { nativeView.getChildAt(it) }
    // A view has only one parent, so each child must leave the template before adLayout can add
    // it.
    nativeView.removeAllViews()
    // Each child keeps its own layout params.
    for (child in children) adLayout.addView(child, child.layoutParams)
    nativeView.addView(adLayout, FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
}
