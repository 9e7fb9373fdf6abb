// Stand-in for the Tapjoy SDK: connects once with an SDK key and hands out placements.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class Tapjoy {
    private static volatile boolean connected;
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private Tapjoy() {
    }

    /** Connects on the main thread; an empty SDK key fails. */
    public static void connect(Context context, String sdkKey, TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || sdkKey == null || sdkKey.isEmpty()) {
                listener.onConnectFailure(1, "SDK key is missing");
                return;
            }
            connected = true;
            listener.onConnectSuccess();
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    /** The Activity the next content shows on. */
    public static void setActivity(Activity value) {
        activity = new WeakReference<>(value);
    }

    static Activity getActivity() {
        return activity.get();
    }

    /** A placement of this app by its name; null before connect or for an empty name. */
    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        if (!connected || name == null || name.isEmpty()) return null;
        return new TJPlacement(name, listener);
    }
}
