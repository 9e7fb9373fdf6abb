// Stand-in for the Chartboost SDK: the event of a rewarded ad's reward.
package com.chartboost.sdk.events;

public final class RewardEvent {
    private final String adID;

    public RewardEvent(String adID) {
        this.adID = adID;
    }

    @Override
    public String toString() {
        return "RewardEvent " + adID;
    }
}
