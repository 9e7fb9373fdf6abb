// Stand-in for the Vungle SDK: b0_2, the listener of a playing ad (a fullscreen ad or a banner view).
package com.vungle.warren;

import com.vungle.warren.error.a_2;

public interface b0_2 {
    /** The id of the creative that plays. */
    void creativeId(String id);

    void onAdStart(String placementId);

    void onAdEnd(String placementId);

    /** The older form of the end, with whether the ad was completed and clicked. */
    void onAdEnd(String placementId, boolean completed, boolean clicked);

    void onAdClick(String placementId);

    void onAdRewarded(String placementId);

    void onAdLeftApplication(String placementId);

    /** The ad has been seen: its impression. */
    void onAdViewed(String placementId);

    void onError(String placementId, a_2 error);
}
