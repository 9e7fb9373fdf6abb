// Stand-in for the Chartboost SDK: the event of a click on an ad.
package com.chartboost.sdk.events;

public final class ClickEvent {
    private final String adID;

    public ClickEvent(String adID) {
        this.adID = adID;
    }

    @Override
    public String toString() {
        return "ClickEvent " + adID;
    }
}
