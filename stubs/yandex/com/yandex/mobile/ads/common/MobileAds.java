// Stand-in for the Yandex Mobile Ads SDK: starts the SDK, completing on the main thread.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        // Does no startup work, unlike the SDK; it only posts completion to the main thread.
        new Handler(context.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
