// Stand-in for the Mintegral SDK: how a fullscreen ad's video ended.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    /** Whether the user watched the video to its end. */
    public boolean isCompleteView() {
        return completeView;
    }
}
