// Stand-in for the Yandex Mobile Ads SDK: the events of an interstitial ad.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface InterstitialAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdShown();

    void onImpression(ImpressionData data);

    void onAdClicked();

    void onAdDismissed();
}
