// Stand-in for the Chartboost SDK: told when the SDK has started.
package com.chartboost.sdk.callbacks;

public interface StartCallback {
    /** error is null when the SDK started. */
    void onStartCompleted(String error);
}
