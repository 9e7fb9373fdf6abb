// Stand-in for the Vungle SDK: g_2, the banner entry points: a placement's banner is loaded, then its view taken.
package com.vungle.warren;

import com.vungle.warren.error.a_2;

import java.util.HashMap;

public final class g_2 {
    /** Loaded banners by placement and markup, with the size they were loaded at. */
    private static final HashMap<String, AdConfig.AdSize> loaded = new HashMap<>();

    private g_2() {
    }

    /** Loads a banner of the config's size for the placement; the callback answers on the main thread. */
    public static void h(String placementId, String adMarkup, f config, s_2 callback) {
        Vungle.main.post(() -> {
            a_2 error = Vungle.loadError(placementId);
            if (error != null) {
                callback.onError(placementId, error);
                return;
            }
            synchronized (loaded) {
                loaded.put(Vungle.key(placementId, adMarkup), config.size);
            }
            callback.onAdLoad(placementId);
        });
    }

    /**
     * Takes the loaded banner's view, which then reports to the callback. Without a loaded banner,
     * or with another size than it was loaded at, the callback's onError is told (4 or 3) and null
     * returns; before the SDK has started it throws (9).
     */
    public static l0_2 f(String placementId, String adMarkup, f config, b0_2 callback) throws a_2 {
        if (Vungle.context() == null) throw new a_2(9);
        AdConfig.AdSize size;
        synchronized (loaded) {
            size = loaded.remove(Vungle.key(placementId, adMarkup));
        }
        if (size == null || size != config.size) {
            callback.onError(placementId, new a_2(size == null ? 4 : 3));
            return null;
        }
        return new l0_2(Vungle.context(), placementId, size, callback);
    }
}
