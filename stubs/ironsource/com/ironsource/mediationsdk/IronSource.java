// Stand-in for the IronSource SDK: init, the app's activity lifecycle and demand-only banners.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;

public final class IronSource {
    private static final Handler main = new Handler(Looper.getMainLooper());
    /** Demand-only banner instances that are loading or loaded and not yet destroyed. */
    private static final HashMap<String, ISDemandOnlyBannerLayout> banners = new HashMap<>();

    private IronSource() {
    }

    public static void init(Context context, InitializationListener listener) {
        Log.d("IronSource", "init " + context.getPackageName());
        main.post(listener::onInitializationComplete);
    }

    /**
     * Only logs here, unlike the IronSource SDK, which uses onResume and onPause to follow the
     * app's foreground activity.
     */
    public static void onResume(Activity activity) {
        Log.d("IronSource", "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.d("IronSource", "onPause " + activity.getClass().getName());
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    /** An instance loads once until it is destroyed; the answer comes on the main thread. */
    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout banner, String instanceId) {
        main.post(() -> {
            if (banners.containsKey(instanceId)) {
                banner.onLoadFailed(instanceId, new IronSourceError(IronSourceError.ERROR_CODE_INSTANCE_IN_USE,
                        "Instance " + instanceId + " is in use"));
            } else if (instanceId.contains("nofill")) {
                banner.onLoadFailed(instanceId, new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL,
                        "No fill for instance " + instanceId));
            } else {
                banners.put(instanceId, banner);
                banner.onLoaded(activity, instanceId);
            }
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        banners.remove(instanceId);
    }
}
