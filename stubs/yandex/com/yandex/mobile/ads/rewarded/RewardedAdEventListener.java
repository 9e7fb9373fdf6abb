// Stand-in for the Yandex Mobile Ads SDK: the events of a rewarded ad.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface RewardedAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdShown();

    void onImpression(ImpressionData data);

    void onAdClicked();

    void onRewarded();

    void onAdDismissed();
}
