// Stand-in for the Chartboost SDK: a rewarded ad of a location; the reward is earned at its end.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.RewardEvent;

public final class Rewarded implements Ad {
    private final AdCache cache;
    private final RewardedCallback callback;
    private final Mediation mediation;

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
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
        // The reward comes after FULLSCREEN_DURATION_MS, just before dismissal, and no video plays
        // as in the real SDK.
        cache.showFullscreen(callback, adID -> callback.onRewardEarned(new RewardEvent(adID)));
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
