// Stand-in for the Vungle SDK: w_2, a native ad of one placement: its load, assets, view registration and destroy.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vungle.warren.error.a_2;
import com.vungle.warren.ui.view.e;

import java.util.ArrayList;
import java.util.List;

public class w_2 {
    private final String placementId;
    private y_2 listener;
    private String creativeId;
    private boolean destroyed = false;
    private x_2 layout;
    private final ArrayList<View> clickableViews = new ArrayList<>();

    /** A native ad of the placement, shown in views of the context. */
    public w_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Loads the ad; the listener gets it, or the load's error, on the main thread. */
    public void v(AdConfig config, String adMarkup, y_2 listener) {
        this.listener = listener;
        Vungle.main.post(() -> {
            a_2 error = Vungle.loadError(placementId);
            if (error != null) {
                listener.onAdLoadError(placementId, error);
                return;
            }
            creativeId = Vungle.nextCreativeId(placementId);
            listener.creativeId(creativeId);
            listener.onNativeAdLoaded(this);
        });
    }

    // region Assets: empty until the ad has loaded

    /** The title. */
    public String q() {
        return creativeId == null ? "" : "Vungle native " + placementId;
    }

    /** The body text. */
    public String m() {
        return creativeId == null ? "" : "Creative " + creativeId;
    }

    /** The call to action. */
    public String n() {
        return creativeId == null ? "" : "Install";
    }

    /** The app's rating, or null. */
    public Double p() {
        return creativeId == null ? null : 4.5;
    }

    /** The sponsor. */
    public String o() {
        return creativeId == null ? "" : "Vungle";
    }

    /** The icon's URL: none, the ad draws its icon into the view given at registration. */
    public String r() {
        return "";
    }

    // endregion

    /** Whether the ad is loaded and not destroyed, so that it can be shown. */
    public boolean j() {
        return creativeId != null && !destroyed;
    }

    /** Puts the ad's privacy icon into the frame. */
    public void z(FrameLayout frame) {
        TextView privacy = new TextView(frame.getContext());
        privacy.setText("i");
        frame.removeAllViews();
        frame.addView(privacy);
    }

    /**
     * Registers the ad's views: the media plays in the media view, the icon is drawn, a click on
     * any of the clickable views is the ad's click, and the layout tracks the impression.
     */
    public void y(x_2 layout, e mediaView, ImageView iconView, List<View> clickable) {
        TextView media = new TextView(mediaView.getContext());
        media.setText("Vungle media " + creativeId);
        mediaView.removeAllViews();
        mediaView.addView(media);
        if (iconView != null) {
            iconView.setImageDrawable(new ColorDrawable(Color.GRAY));
            iconView.setVisibility(View.VISIBLE);
        }
        clickableViews.clear();
        clickableViews.addAll(clickable);
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                y_2 current = listener;
                if (current != null) current.onAdClick(placementId);
            });
        }
        this.layout = layout;
        layout.register(this);
    }

    /** The layout has seen the ad on screen. */
    void onImpression() {
        y_2 current = listener;
        if (current != null) current.onAdImpression(placementId);
    }

    /** Takes the registration back: the views' clicks and the layout's tracking end. */
    public void A() {
        for (View view : clickableViews) view.setOnClickListener(null);
        clickableViews.clear();
        if (layout != null) layout.m();
        layout = null;
    }

    /** Destroys the ad: it reports nothing more and can no longer be shown. */
    public void k() {
        destroyed = true;
        listener = null;
    }
}
