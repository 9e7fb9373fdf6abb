// Stand-in for the Yandex Mobile Ads SDK: an interstitial that covers the Activity until closed.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import org.json.JSONObject;

public class InterstitialAd {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread: an empty id is an invalid request, an id with "nofill" no fill. */
    public void loadAd(AdRequest request) {
        // This stub never reads the request and decides the outcome only from the ad unit id text,
        // unlike the SDK, which sends the request to its ad servers.
        main.post(() -> {
            if (listener == null) return;
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "Empty ad unit id"));
            } else if (adUnitId.contains("nofill")) {
                listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ads for " + adUnitId));
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    /** Covers the Activity with the ad; its close button dismisses it. */
    public void show(Activity activity) {
        if (!loaded) throw new IllegalStateException("Interstitial " + adUnitId + " is not loaded");
        loaded = false;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        TextView ad = new TextView(activity);
        ad.setText("Yandex " + adUnitId);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        overlay.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            root.removeView(overlay);
            if (listener != null) listener.onAdDismissed();
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener == null) return;
        listener.onAdShown();
        // The revenue here is a fixed 0.0015, whereas the SDK reports the data of the ad it
        // actually served.
        listener.onImpression(new ImpressionData("{\"adUnitId\":" + JSONObject.quote(adUnitId)
                + ",\"adType\":\"interstitial\",\"revenueUSD\":0.0015}"));
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
