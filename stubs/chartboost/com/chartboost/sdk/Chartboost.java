// Stand-in for the Chartboost SDK: the SDK's start, which the ads wait for.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.StartCallback;

public final class Chartboost {
    private static volatile boolean started;

    private Chartboost() {
    }

    /** Starts the SDK for the app's ids; the callback gets null or the error, on the main thread. */
    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        String error = null;
        if (context == null) error = "No context";
        else if (appId == null || appId.isEmpty()) error = "Invalid app id";
        else if (appSignature == null || appSignature.isEmpty()) error = "Invalid app signature";
        if (error == null) started = true;
        String result = error;
        new Handler(Looper.getMainLooper()).post(() -> callback.onStartCompleted(result));
    }

    public static boolean isSdkStarted() {
        return started;
    }
}
