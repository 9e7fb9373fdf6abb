// Stand-in for the InMobi SDK: a banner view of a placement.
package com.inmobi.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Collections;
import java.util.Map;

/**
 * Shows the loaded ad as a text of its creative, which tells a click when pressed. With auto
 * refresh on, a loaded banner loads a new ad after {@link #REFRESH_MS}.
 */
public class InMobiBanner extends FrameLayout {
    public enum AnimationType { ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA }

    static final int REFRESH_MS = 60_000;

    private BannerAdEventListener listener;
    private boolean autoRefresh = true;
    private AnimationType animationType = AnimationType.ROTATE_HORIZONTAL_AXIS;
    private boolean destroyed = false;
    private final AdUnit unit;
    private final Runnable refresh = this::load;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        unit = new AdUnit(placementId) {
            @Override
            void onFetched(AdMetaInfo info) {
                if (listener != null) listener.onAdFetchSuccessful(InMobiBanner.this, info);
            }

            @Override
            void onFetchFailed(InMobiAdRequestStatus status) {
                if (listener != null) listener.onAdFetchFailed(InMobiBanner.this, status);
            }

            @Override
            void onLoaded(AdMetaInfo info) {
                if (destroyed) return;
                render(info);
                if (listener != null) listener.onAdLoadSucceeded(InMobiBanner.this, info);
                if (autoRefresh) main.postDelayed(refresh, REFRESH_MS);
            }

            @Override
            void onLoadFailed(InMobiAdRequestStatus status) {
                if (listener != null && !destroyed) listener.onAdLoadFailed(InMobiBanner.this, status);
            }
        };
    }

    private void render(AdMetaInfo info) {
        removeAllViews();
        TextView ad = new TextView(getContext());
        ad.setText("InMobi ad " + info.getCreativeID());
        ad.setGravity(Gravity.CENTER);
        // Without animation the new ad replaces the old at once; otherwise it fades in.
        if (animationType != AnimationType.ANIMATION_OFF) {
            ad.setAlpha(0f);
            ad.animate().alpha(1f).start();
        }
        ad.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this, Collections.<Object, Object>singletonMap("creativeId", info.getCreativeID()));
        });
        addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setExtras(Map<String, String> extras) {
        unit.extras = extras;
    }

    public void setEnableAutoRefresh(boolean enabled) {
        autoRefresh = enabled;
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return unit;
    }

    public void load() {
        if (!destroyed) unit.loadNow();
    }

    /** Ends the banner: its ad is removed and it loads no more. */
    public void destroy() {
        destroyed = true;
        AdUnit.main.removeCallbacks(refresh);
        removeAllViews();
    }
}
