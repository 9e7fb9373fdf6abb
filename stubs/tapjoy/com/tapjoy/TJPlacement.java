// Stand-in for the Tapjoy SDK: one placement; a name with "nofill" gets error 204, others a video.
package com.tapjoy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /** Answers on the main thread: error 204 for a "nofill" name, else success, then ready. */
    public void requestContent() {
        main.post(() -> {
            if (name.contains("nofill")) {
                listener.onRequestFailure(this, new TJError(204, "No content available for " + name));
                return;
            }
            contentAvailable = true;
            listener.onRequestSuccess(this);
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    /** Covers the Activity given to Tapjoy.setActivity with the video; its close button dismisses it. */
    public void showContent() {
        main.post(() -> {
            Activity activity = Tapjoy.getActivity();
            if (!contentReady || activity == null) {
                if (videoListener != null) videoListener.onVideoError(this, "No content or Activity to show");
                return;
            }
            contentAvailable = false;
            contentReady = false;
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(Color.BLACK);
            TextView video = new TextView(activity);
            video.setText("Tapjoy " + name);
            video.setTextColor(Color.WHITE);
            video.setGravity(Gravity.CENTER);
            video.setOnClickListener(v -> listener.onClick(this));
            overlay.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> {
                root.removeView(overlay);
                listener.onContentDismiss(this);
            });
            overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onContentShow(this);
            if (videoListener == null) return;
            videoListener.onVideoStart(this);
            // No video plays in this stub: completion is reported on the next main-thread turn
            // right after the start, whereas Tapjoy reports it only when the video has actually
            // finished.
            main.post(() -> videoListener.onVideoComplete(this));
        });
    }
}
