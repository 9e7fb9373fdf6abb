// Stand-in for the Mintegral SDK: native campaigns loaded from a bid's markup.
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBBidNativeHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties;
    private final MBridgeIds ids;
    private NativeListener.NativeAdListener listener;
    private boolean impression;

    /** The request's properties: the unit's ids; the app adds "ad_num" and "videoSupport". */
    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.ids = new MBridgeIds(String.valueOf(properties.get("placement_id")),
                String.valueOf(properties.get("unit_id")));
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread with "ad_num" campaigns (1 if unset) of the markup's bid, each
     * with a video when "videoSupport" is true, or with the markup's error.
     */
    public void bidLoad(String token) {
        main.post(() -> {
            if (listener == null) return;
            String unitId = ids.getUnitId();
            String error = MBridgeIds.loadError(unitId, token);
            if (error != null) {
                listener.onAdLoadError(error);
                return;
            }
            String bidId = MBridgeIds.bidId(token);
            Object count = properties.get("ad_num");
            boolean video = Boolean.TRUE.equals(properties.get("videoSupport"));
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 0; i < (count instanceof Integer ? (Integer) count : 1); i++) {
                campaigns.add(new CampaignEx("App of " + unitId, "Ad " + (i + 1) + " of bid " + bidId,
                        "Install", 4.5, 1200 + i, new ColorDrawable(0xFF3366CC), null,
                        new ColorDrawable(0xFF88AA22), null, "com.example." + unitId,
                        video ? "https://video.example/" + bidId + "/" + i + ".mp4" : null));
            }
            listener.onAdLoaded(campaigns, 2);
        });
    }

    /** Tracks the view: its impression once attached, and clicks on the clickable views. */
    public void registerView(View view, List<View> clickableViews, Campaign campaign) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClick(campaign);
            });
        }
        Runnable reportImpression = () -> {
            if (!this.impression && listener != null) {
                this.impression = true;
                listener.onLoggingImpression(1);
            }
        };
        // Like a network, the impression comes after the view is on screen, not while it is added.
        if (view.isAttachedToWindow()) view.post(reportImpression);
        else view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                v.post(reportImpression);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void unregisterView(View view, List<View> clickableViews, Campaign campaign) {
        for (View clickable : clickableViews) clickable.setOnClickListener(null);
    }

    /** Frees the bid's campaigns: nothing more is reported. */
    public void bidRelease() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
