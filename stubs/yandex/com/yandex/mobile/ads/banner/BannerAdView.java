// Stand-in for the Yandex Mobile Ads SDK: a banner view; its impression counts once it is on screen.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import org.json.JSONObject;

/**
 * Fakes a banner with no network: the request argument is ignored, an id containing "nofill" gives
 * no fill, and any other non-empty id loads a grey text view.
 */
public class BannerAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private BannerAdSize size;
    private BannerAdEventListener listener;
    private boolean loaded;
    private boolean impressed;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize size) {
        this.size = size;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread: an empty id or no size is an invalid request, an id with "nofill"
     * no fill; otherwise the view holds an ad of the size.
     */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (listener == null) return;
            if (adUnitId.isEmpty() || size == null) {
                listener.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "No ad unit id or size"));
                return;
            }
            if (adUnitId.contains("nofill")) {
                listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ads for " + adUnitId));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView ad = new TextView(getContext());
            ad.setText("Yandex " + adUnitId);
            ad.setBackgroundColor(Color.LTGRAY);
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            addView(ad, new LayoutParams(Math.round(size.width * density), Math.round(size.height * density)));
            loaded = true;
            listener.onAdLoaded();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::trackImpression);
    }

    private void trackImpression() {
        if (!loaded || impressed || listener == null || !isAttachedToWindow()) return;
        impressed = true;
        // The impression data is a fixed JSON with a set revenue, not the served ad's data as in
        // the real SDK.
        listener.onImpression(new ImpressionData("{\"adUnitId\":" + JSONObject.quote(adUnitId)
                + ",\"adType\":\"banner\",\"revenueUSD\":0.0002}"));
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
