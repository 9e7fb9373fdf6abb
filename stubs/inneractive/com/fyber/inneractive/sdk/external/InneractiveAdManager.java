// Stand-in for the Inneractive SDK: its start, which the spots need before they load.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Starts the SDK; the listener is told on the main thread, with no error once it is ready. */
public final class InneractiveAdManager {

    public interface InitListener {
        void onInitialized(InneractiveErrorCode error);
    }

    private static volatile Context appContext;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context, InitListener listener) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            appContext = app == null ? context : app;
            listener.onInitialized(null);
        });
    }

    static boolean isInitialized() {
        return appContext != null;
    }
}
