// Stand-in for the Vungle SDK: s_2, the listener of a load (a fullscreen ad or a banner).
package com.vungle.warren;

import com.vungle.warren.error.a_2;

public interface s_2 {
    void onAdLoad(String placementId);

    void onError(String placementId, a_2 error);
}
