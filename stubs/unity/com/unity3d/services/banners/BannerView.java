// Stand-in for the Unity Ads SDK: BannerView, the view of one banner placement.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Fakes a banner with a grey text view sized from the dp size times screen density, so 320x50 at
 * density 2 gives 640x100 pixels; nothing is fetched, unlike the real SDK.
 */
public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerClick(BannerView bannerAdView);

        void onBannerLeftApplication(BannerView bannerAdView);

        void onBannerShown(BannerView bannerAdView);
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;
    private boolean loaded;
    private boolean shown;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
        setOnClickListener(v -> {
            if (listener != null) listener.onBannerClick(this);
        });
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /** Loads the placement's banner into this view; it reports shown once it is on screen. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            // As in UnityAds.load, an id containing "nofill" fakes no fill, which the real SDK
            // decides by its ad server.
            if (placementId.contains("nofill")) {
                listener.onBannerFailedToLoad(this,
                        new BannerErrorInfo("No fill for placement " + placementId, BannerErrorCode.NO_FILL));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            setLayoutParams(new FrameLayout.LayoutParams((int) (size.width * density),
                    (int) (size.height * density), Gravity.CENTER));
            TextView text = new TextView(getContext());
            text.setText("Unity banner " + placementId);
            text.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loaded = true;
            shown = false;
            listener.onBannerLoaded(this);
            if (isAttachedToWindow()) reportShown();
        });
    }

    /** Reports shown once the view has been put on screen, after the frame that attached it. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::reportShown);
    }

    private void reportShown() {
        if (loaded && !shown && listener != null) {
            shown = true;
            listener.onBannerShown(this);
        }
    }

    /** Frees the banner: it leaves its parent and reports nothing more. */
    public void destroy() {
        listener = null;
        loaded = false;
        removeAllViews();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
