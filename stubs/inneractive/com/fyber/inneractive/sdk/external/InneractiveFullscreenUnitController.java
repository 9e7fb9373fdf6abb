// Stand-in for the Inneractive SDK: shows a spot's ad over the whole activity.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the loaded ad once, over the activity's content: the impression is reported at once, a
 * click on the ad when pressed, and "Close" ends it; with a video content the video has then
 * played and earns the reward before the ad is dismissed.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private final List<InneractiveFullscreenVideoContentController> contents = new ArrayList<>();
    private InneractiveFullscreenAdEventsListenerWithImpressionData listener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController content) {
        contents.add(content);
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        this.rewardedListener = listener;
    }

    public void show(Activity activity) {
        InneractiveAdSpot spot = liveSpot();
        String problem = spot == null || !spot.isReady() ? "No ad is ready"
                : activity.isFinishing() ? "The activity is finishing" : null;
        if (problem != null) {
            if (listener != null) listener.onAdEnteredErrorState(spot, new AdDisplayError(problem));
            return;
        }
        ImpressionData ad = spot.takeAd();
        // The ad is drawn as a view added over the activity's own content, unlike the Inneractive
        // SDK, which shows a fullscreen ad in an activity of its own.
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.BLACK);
        TextView content = new TextView(activity);
        content.setText("Inneractive ad " + ad.getCreativeId());
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(spot);
        });
        screen.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            ViewGroup parent = (ViewGroup) screen.getParent();
            if (parent == null) return;
            parent.removeView(screen);
            if (!contents.isEmpty() && rewardedListener != null) rewardedListener.onAdRewarded(spot);
            if (listener != null) listener.onAdDismissed(spot);
        });
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onAdImpression(spot, ad);
    }
}
