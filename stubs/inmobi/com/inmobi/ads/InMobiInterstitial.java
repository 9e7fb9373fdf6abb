// Stand-in for the InMobi SDK: a fullscreen ad of a placement, interstitial or rewarded.
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Collections;
import java.util.Map;

/**
 * Shows the loaded ad once over the activity's content: displayed at once, a click on the ad when
 * pressed; "Close" ends it, the ad having played, so its rewards unlock before it is dismissed.
 */
public class InMobiInterstitial {
    private final Context context;
    private final InterstitialAdEventListener listener;
    private final AdUnit unit;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.listener = listener;
        unit = new AdUnit(placementId) {
            @Override
            void onFetched(AdMetaInfo info) {
                listener.onAdFetchSuccessful(InMobiInterstitial.this, info);
            }

            @Override
            void onFetchFailed(InMobiAdRequestStatus status) {
                listener.onAdFetchFailed(InMobiInterstitial.this, status);
            }

            @Override
            void onLoaded(AdMetaInfo info) {
                listener.onAdLoadSucceeded(InMobiInterstitial.this, info);
            }

            @Override
            void onLoadFailed(InMobiAdRequestStatus status) {
                listener.onAdLoadFailed(InMobiInterstitial.this, status);
            }
        };
    }

    public void setExtras(Map<String, String> extras) {
        unit.extras = extras;
    }

    public PreloadManager getPreloadManager() {
        return unit;
    }

    public void load() {
        unit.loadNow();
    }

    public boolean isReady() {
        return unit.loaded != null;
    }

    public void show() {
        // Unlike the SDK, which opens its own full-screen activity, this stub lays a view over the
        // activity's content, so the context must be an Activity that is not finishing.
        AdUnit.main.post(() -> {
            AdMetaInfo info = unit.loaded;
            unit.loaded = null;
            if (info == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                listener.onAdDisplayFailed(this);
                return;
            }
            Activity activity = (Activity) context;
            Map<Object, Object> params = Collections.<Object, Object>singletonMap("creativeId", info.getCreativeID());
            FrameLayout screen = new FrameLayout(activity);
            screen.setBackgroundColor(Color.BLACK);
            TextView ad = new TextView(activity);
            ad.setText("InMobi ad " + info.getCreativeID());
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(v -> listener.onAdClicked(this, params));
            screen.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = new TextView(activity);
            close.setText("Close");
            close.setOnClickListener(v -> {
                ViewGroup parent = (ViewGroup) screen.getParent();
                if (parent == null) return;
                parent.removeView(screen);
                // Rewards unlock here on every close, even for a plain interstitial, while the SDK
                // gives them only for rewarded placements.
                listener.onRewardsUnlocked(this, Collections.<Object, Object>singletonMap("placementId", unit.placementId));
                listener.onAdDismissed(this);
            });
            screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdDisplayed(this, info);
        });
    }
}
