// Stand-in for the Chartboost SDK: the event of an ad's show.
package com.chartboost.sdk.events;

public final class ShowEvent {
    private final String adID;

    public ShowEvent(String adID) {
        this.adID = adID;
    }

    @Override
    public String toString() {
        return "ShowEvent " + adID;
    }
}
