// Stand-in for the IronSource SDK: a mediated banner ad of one placement, as a view.
package com.ironsource.mediationsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class BannerAd extends FrameLayout {
    private final String placementId;
    private final ISBannerSize size;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public BannerAd(Activity activity, String placementId, ISBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread; the loaded ad shows in this view and reports its clicks. */
    public void load() {
        main.post(() -> {
            if (listener == null) return;
            // Fill is decided here only by a "nofill" substring in the placement id, unlike the
            // IronSource SDK, which requests the ad from its networks.
            if (placementId.contains("nofill")) {
                listener.onAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL,
                        "No fill for placement " + placementId));
                return;
            }
            AdInfo info = new AdInfo("ironSource", null, Integer.toHexString(placementId.hashCode()));
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("IronSource " + size.getWidth() + "x" + size.getHeight() + " " + placementId);
            ad.setGravity(Gravity.CENTER);
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(info);
            });
            listener.onAdLoaded(info);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
