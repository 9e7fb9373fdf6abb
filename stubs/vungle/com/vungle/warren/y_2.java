// Stand-in for the Vungle SDK: y_2, the listener of a native ad (w_2): its load and what it does.
package com.vungle.warren;

import com.vungle.warren.error.a_2;

public interface y_2 {
    /** The id of the loaded creative. */
    void creativeId(String id);

    void onNativeAdLoaded(w_2 nativeAd);

    void onAdLoadError(String placementId, a_2 error);

    void onAdClick(String placementId);

    void onAdImpression(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdPlayError(String placementId, a_2 error);
}
