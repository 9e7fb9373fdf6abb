// Stand-in for the IronSource SDK: the events of a mediated ad.
package com.ironsource.mediationsdk.ads;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface AdListener {
    void onAdLoaded(AdInfo info);

    void onAdLoadFailed(IronSourceError error);

    void onAdDisplayed(AdInfo info);

    void onAdDisplayFailed(IronSourceError error);

    void onAdClicked(AdInfo info);

    void onAdClosed(AdInfo info);

    default void onAdRewarded(AdInfo info) {
    }
}
