// Stand-in for the IronSource SDK: a mediated interstitial ad of one placement.
package com.ironsource.mediationsdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class InterstitialAd {
    protected final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private AdInfo loaded;

    public InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread; IronSource fills the ad itself, without a known revenue. */
    public void load() {
        main.post(() -> {
            if (listener == null) return;
            // No fill comes only when the placement id contains "nofill", a rule of this stub
            // alone.
            if (placementId.contains("nofill")) {
                listener.onAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL,
                        "No fill for placement " + placementId));
            } else {
                loaded = new AdInfo("ironSource", null, Integer.toHexString(placementId.hashCode()));
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /** Covers the Activity with the ad; its body reports clicks, its close control the end. */
    public void show(Activity activity) {
        AdInfo info = loaded;
        loaded = null;
        if (listener == null) return;
        if (info == null) {
            listener.onAdDisplayFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW,
                    "No ads to show for placement " + placementId));
            return;
        }
        // The ad is an overlay added to the activity's decor view, unlike the IronSource SDK,
        // which opens its own fullscreen activity for an interstitial.
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.WHITE);
        TextView body = new TextView(activity);
        body.setText("IronSource ad " + placementId);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(info);
        });
        overlay.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            root.removeView(overlay);
            if (listener != null) onFinished(listener, info);
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdDisplayed(info);
    }

    /** The user closed the ad. */
    protected void onFinished(AdListener listener, AdInfo info) {
        listener.onAdClosed(info);
    }

    public void destroy() {
        listener = null;
        loaded = null;
    }
}
