// Stand-in for the Mintegral SDK: the start of the SDK with the app's ids.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MBridgeSdk {
    public interface InitCallback {
        void onInitSuccess();

        void onInitFail(String message);
    }

    private MBridgeSdk() {
    }

    /** Answers on the main thread; the SDK needs both the app id and the app key. */
    public static void init(Context context, String appId, String appKey, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                callback.onInitFail("Init failed: the appId and appKey are required");
                return;
            }
            Log.d("MBridge", "init " + appId + " for " + context.getPackageName());
            callback.onInitSuccess();
        });
    }
}
