// Stand-in for the Chartboost SDK: the event of a fullscreen ad's dismissal.
package com.chartboost.sdk.events;

public final class DismissEvent {
    private final String adID;

    public DismissEvent(String adID) {
        this.adID = adID;
    }

    @Override
    public String toString() {
        return "DismissEvent " + adID;
    }
}
