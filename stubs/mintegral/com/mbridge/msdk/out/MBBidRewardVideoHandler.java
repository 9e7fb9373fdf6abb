// Stand-in for the Mintegral SDK: a rewarded video loaded from a bid's markup.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;


public class MBBidRewardVideoHandler {
    /** How long the ad's video plays before its end card. */
    private static final long VIDEO_MS = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean muted;
    private boolean ready;
    private String requestId;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /** 1 plays the video without sound. */
    public void playVideoMute(int mute) {
        muted = mute == 1;
    }

    /** Answers on the main thread: the campaign, then its video, or the markup's error. */
    public void loadFromBid(String token) {
        ids.setBidToken(token);
        main.post(() -> {
            if (listener == null) return;
            String error = MBridgeIds.loadError(ids.getUnitId(), token);
            if (error != null) {
                listener.onVideoLoadFail(ids, error);
                return;
            }
            requestId = MBridgeIds.bidId(token);
            listener.onLoadSuccess(ids);
            ready = true;
            if (listener != null) listener.onVideoLoadSuccess(ids);
        });
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isBidReady() {
        return ready;
    }

    /**
     * Covers the Activity the handler was made with: the video plays for {@link #VIDEO_MS}, then
     * the end card shows; the body reports clicks, the close control the end.
     */
    public void showFromBid() {
        if (listener == null) return;
        if (!ready || !(context instanceof Activity)) {
            listener.onShowFail(ids, ready ? "Show needs an Activity" : "No ad ready to show");
            return;
        }
        ready = false;
        Activity activity = (Activity) context;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        TextView body = new TextView(activity);
        body.setText("Mintegral ad " + ids.getUnitId());
        // The stub plays no sound, so muting only changes this description, unlike the Mintegral
        // SDK, where muting silences the video's audio.
        body.setContentDescription(muted ? "Sound off" : "Sound on");
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> {
            if (listener != null) listener.onVideoAdClicked(ids);
        });
        overlay.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean[] complete = {false};
        Runnable videoEnd = () -> {
            complete[0] = true;
            if (listener != null) listener.onVideoComplete(ids);
            if (listener != null) listener.onEndcardShow(ids);
        };
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            main.removeCallbacks(videoEnd);
            root.removeView(overlay);
            if (listener != null) listener.onAdClose(ids, new RewardInfo(complete[0]));
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(ids);
        // Every video here ends after this fixed delay, whereas the Mintegral SDK plays the
        // campaign's actual video for its own length.
        main.postDelayed(videoEnd, VIDEO_MS);
    }
}
