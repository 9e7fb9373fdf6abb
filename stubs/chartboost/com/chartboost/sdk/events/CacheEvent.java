// Stand-in for the Chartboost SDK: the event of an ad's cache (load) result.
package com.chartboost.sdk.events;

public final class CacheEvent {
    private final String adID;

    public CacheEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }

    @Override
    public String toString() {
        return "CacheEvent " + adID;
    }
}
