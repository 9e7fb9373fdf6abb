// Stand-in for the Vungle SDK: Vungle, the SDK's start and its fullscreen ads (load, check, play).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.a_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    /** How long a fullscreen ad plays before it ends by itself. */
    static final int PLAY_DURATION_MS = 3000;
    static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());
    private static volatile Context appContext;
    private static int served = 0;
    private static boolean playing = false;

    private Vungle() {
    }

    public interface InitListener {
        void onSuccess();

        void onError(a_2 error);
    }

    /** Starts the SDK for the app id; the listener answers on the main thread. */
    public static void init(String appId, Context context, InitListener listener) {
        main.post(() -> {
            if (appId == null || appId.isEmpty() || context == null) {
                listener.onError(new a_2(3));
                return;
            }
            appContext = context.getApplicationContext();
            listener.onSuccess();
        });
    }

    /** The app's context once the SDK has started, else null. */
    static Context context() {
        return appContext;
    }

    /** An ad is kept by its placement and the bid markup it was loaded with. */
    static String key(String placementId, String adMarkup) {
        return placementId + "|" + (adMarkup == null ? "" : adMarkup);
    }

    /** The error a load of the placement answers, or null when an ad is served. */
    static a_2 loadError(String placementId) {
        if (appContext == null) return new a_2(9);
        if (placementId == null || placementId.isEmpty()) return new a_2(3);
        if (placementId.contains("nofill")) return new a_2(1);
        return null;
    }

    static synchronized String nextCreativeId(String placementId) {
        return placementId + "-" + (++served);
    }

    /** Loads a fullscreen ad of the placement; the callback answers on the main thread. */
    public static void loadAd(String placementId, String adMarkup, AdConfig config, s_2 callback) {
        main.post(() -> {
            a_2 error = loadError(placementId);
            if (error != null) {
                callback.onError(placementId, error);
                return;
            }
            loaded.add(key(placementId, adMarkup));
            callback.onAdLoad(placementId);
        });
    }

    /** Whether a loaded ad of the placement and markup waits to be played. */
    public static boolean canPlayAd(String placementId, String adMarkup) {
        return loaded.contains(key(placementId, adMarkup));
    }

    /**
     * Plays the loaded ad: its creative, start and impression are reported, and after it has
     * played to its end, the reward and the end. One ad plays at a time.
     */
    public static void playAd(String placementId, String adMarkup, AdConfig config, b0_2 callback) {
        main.post(() -> {
            if (playing) {
                callback.onError(placementId, new a_2(15));
                return;
            }
            if (!loaded.remove(key(placementId, adMarkup))) {
                callback.onError(placementId, new a_2(4));
                return;
            }
            playing = true;
            callback.creativeId(nextCreativeId(placementId));
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            main.postDelayed(() -> {
                playing = false;
                callback.onAdRewarded(placementId);
                callback.onAdEnd(placementId);
            }, PLAY_DURATION_MS);
        });
    }
}
