// Stand-in for the Chartboost SDK: an interstitial ad of a location.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.InterstitialCallback;

public final class Interstitial implements Ad {
    private final AdCache cache;
    private final InterstitialCallback callback;
    private final Mediation mediation;

    public Interstitial(String location, InterstitialCallback callback, Mediation mediation) {
        this.cache = new AdCache(location);
        this.callback = callback;
        this.mediation = mediation;
    }

    @Override
    public void cache() {
        cache.cache(callback::onAdLoaded);
    }

    @Override
    public void show() {
        // The ad closes by itself after FULLSCREEN_DURATION_MS, while the real SDK waits for the
        // user.
        cache.showFullscreen(callback, adID -> { });
    }

    @Override
    public boolean isCached() {
        return cache.isCached();
    }

    @Override
    public void clearCache() {
        cache.clear();
    }
}
