// Stand-in for the IronSource SDK: a mediated rewarded ad of one placement.
package com.ironsource.mediationsdk.ads;

public class RewardedAd extends InterstitialAd {

    public RewardedAd(String placementId) {
        super(placementId);
    }

    /** The ad was watched to its close: the reward comes before the close. */
    @Override
    protected void onFinished(AdListener listener, AdInfo info) {
        listener.onAdRewarded(info);
        super.onFinished(listener, info);
    }
}
