// Stand-in for the Mintegral SDK: the events of a native ad's media view.
package com.mbridge.msdk.out;

public interface OnMBMediaViewListener {
    void onVideoStart();

    void onVideoAdClicked(Campaign campaign);

    void onStartRedirection(Campaign campaign, String url);

    void onFinishRedirection(Campaign campaign, String url);

    void onRedirectionFailed(Campaign campaign, String url);

    void onEnterFullscreen();

    void onExitFullscreen();
}
