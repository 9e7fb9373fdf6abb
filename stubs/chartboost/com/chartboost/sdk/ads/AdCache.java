// Stand-in for the Chartboost SDK: one ad's cache and fullscreen show, shared by the formats.
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.DismissibleAdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

final class AdCache {
    /** How long a fullscreen ad plays before it closes. */
    static final int FULLSCREEN_DURATION_MS = 3000;
    static final Handler main = new Handler(Looper.getMainLooper());
    private static int served = 0;

    private final String location;
    private String adID;

    AdCache(String location) {
        this.location = location;
    }

    interface Result {
        void onAdLoaded(CacheEvent event, CacheError error);
    }

    /** Caches an ad for the location and answers on the main thread. */
    void cache(Result result) {
        main.post(() -> {
            CacheError error = null;
            if (!Chartboost.isSdkStarted()) {
                error = new CacheError(CacheError.Code.SESSION_NOT_STARTED, null);
            } else if (location.contains("nofill")) {
                error = new CacheError(CacheError.Code.NO_AD_FOUND, null);
            } else {
                adID = location + "-" + (++served);
            }
            result.onAdLoaded(new CacheEvent(error == null ? adID : null), error);
        });
    }

    boolean isCached() {
        return adID != null;
    }

    void clear() {
        adID = null;
    }

    /** Takes the cached ad for a show; null when there is none. */
    String take() {
        String id = adID;
        adID = null;
        return id;
    }

    /** Shows the cached ad full screen: shown and impression, then beforeClose and dismissed. */
    void showFullscreen(DismissibleAdCallback callback, BeforeClose beforeClose) {
        main.post(() -> {
            String id = take();
            ShowEvent event = new ShowEvent(id);
            callback.onAdRequestedToShow(event);
            if (id == null) {
                callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD, null));
                return;
            }
            callback.onAdShown(event, null);
            callback.onImpressionRecorded(new ImpressionEvent(id));
            // In this stub the ad dismisses itself after FULLSCREEN_DURATION_MS; a real fullscreen
            // ad stays until the user closes it.
            main.postDelayed(() -> {
                beforeClose.run(id);
                callback.onAdDismiss(new DismissEvent(id));
            }, FULLSCREEN_DURATION_MS);
        });
    }

    interface BeforeClose {
        void run(String adID);
    }
}
