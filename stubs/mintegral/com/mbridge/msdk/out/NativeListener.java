// Stand-in for the Mintegral SDK: the events of native ads.
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {
    public interface NativeAdListener {
        void onAdLoadError(String message);

        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);

        void onLoggingImpression(int adSourceType);
    }
}
