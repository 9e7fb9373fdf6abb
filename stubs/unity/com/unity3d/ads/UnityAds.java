// Stand-in for the Unity Ads SDK: UnityAds (start, load and show of fullscreen placements).
package com.unity3d.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;

/**
 * Fakes the SDK on the main thread with no network: initialize only checks that the game id is
 * digits, and a load puts the id in a set that one show consumes.
 */
public final class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_READY, INTERNAL_ERROR, TIMEOUT }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static final HashSet<String> loaded = new HashSet<>();
    private static String gameId;
    private static boolean testMode;

    private UnityAds() {
    }

    /** Starts the SDK for the game; a game id is the digits of the Unity dashboard's project. */
    public static void initialize(String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || !gameId.matches("[0-9]+")) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT,
                        "Invalid game id: " + gameId);
                return;
            }
            UnityAds.gameId = gameId;
            UnityAds.testMode = testMode;
            listener.onInitializationComplete();
        });
    }

    private static boolean isInitialized() {
        return gameId != null;
    }

    /** Loads the placement's ad; the placement is then ready for one show. */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isInitialized()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED,
                        "Unity Ads is not initialized");
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT,
                        "Placement id is empty");
            } else if (placementId.contains("nofill")) {
                // Fill is faked from the id: any id containing "nofill" fails, unlike the real
                // SDK, whose fill comes from its ad server.
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL,
                        "No fill for placement " + placementId);
            } else {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /**
     * Shows the loaded placement over the activity: its text reports a click, "Close" ends the
     * show as completed.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsShowFailure(placementId,
                    UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready"));
            return;
        }
        // Drawn over the caller's activity rather than in the real SDK's own ad activity.
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.BLACK);
        TextView ad = new TextView(activity);
        ad.setText((testMode ? "Unity test ad " : "Unity ad ") + placementId);
        ad.setTextColor(Color.WHITE);
        ad.setOnClickListener(v -> listener.onUnityAdsShowClick(placementId));
        screen.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> {
            ((ViewGroup) screen.getParent()).removeView(screen);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsShowStart(placementId));
    }
}
