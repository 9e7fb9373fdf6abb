// Stand-in for the Chartboost SDK: a banner ad view of a location.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public final class Banner extends FrameLayout implements Ad {
    public enum BannerSize {
        STANDARD(320, 50), MEDIUM(300, 250), LEADERBOARD(728, 90);

        private final int width;
        private final int height;

        BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final AdCache cache;
    private final BannerCallback callback;
    private final Mediation mediation;
    private String shownID;

    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Mediation mediation) {
        super(context);
        this.cache = new AdCache(location);
        this.callback = callback;
        this.mediation = mediation;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(size.width * density), Math.round(size.height * density)));
        setOnClickListener(v -> callback.onAdClicked(new ClickEvent(shownID),
                shownID == null ? new ClickError(ClickError.Code.INTERNAL) : null));
    }

    @Override
    public void cache() {
        // AdCache answers without any network request and fails locations that contain "nofill",
        // while the real SDK fetches an ad from its servers.
        cache.cache(callback::onAdLoaded);
    }

    /** Puts the cached ad into the view. */
    @Override
    public void show() {
        AdCache.main.post(() -> {
            String id = cache.take();
            ShowEvent event = new ShowEvent(id);
            callback.onAdRequestedToShow(event);
            if (id == null) {
                callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD, null));
                return;
            }
            shownID = id;
            removeAllViews();
            // The creative is just a TextView showing the ad id, while the real SDK renders the ad
            // it fetched.
            TextView creative = new TextView(getContext());
            creative.setText("Chartboost " + id);
            creative.setGravity(Gravity.CENTER);
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            callback.onAdShown(event, null);
            callback.onImpressionRecorded(new ImpressionEvent(id));
        });
    }

    @Override
    public boolean isCached() {
        return cache.isCached();
    }

    @Override
    public void clearCache() {
        cache.clear();
    }

    /** Takes the shown ad out of its parent and empties the view. */
    public void detach() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        shownID = null;
    }
}
