// Stand-in for the Chartboost SDK: an interstitial's events.
package com.chartboost.sdk.callbacks;

public interface InterstitialCallback extends DismissibleAdCallback {
}
