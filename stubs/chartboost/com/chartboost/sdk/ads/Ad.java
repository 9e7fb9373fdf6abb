// Stand-in for the Chartboost SDK: what every ad format does.
package com.chartboost.sdk.ads;

public interface Ad {
    /** Loads an ad for the location; the format's callback gets onAdLoaded. */
    void cache();

    void show();

    boolean isCached();

    void clearCache();
}
