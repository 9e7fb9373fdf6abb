// Stand-in for the Chartboost SDK: the event of an ad's impression.
package com.chartboost.sdk.events;

public final class ImpressionEvent {
    private final String adID;

    public ImpressionEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }

    @Override
    public String toString() {
        return "ImpressionEvent " + adID;
    }
}
