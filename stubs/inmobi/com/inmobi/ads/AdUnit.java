// Stand-in for the InMobi SDK: one placement's ad requests, shared by the formats.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Serves the ads of a placement and answers on the main thread: a plain load, or the preload's
 * fetch (which tells the bid) and then its load. Placement ids are numbers: a negative one stands
 * for a placement without fill.
 */
abstract class AdUnit implements PreloadManager {
    static final Handler main = new Handler(Looper.getMainLooper());
    /** The price, USD CPM, that the stand-in's demand bids on every placement. */
    static final double BID = 1.5;
    private static int served = 0;

    final long placementId;
    Map<String, String> extras;
    private AdMetaInfo fetched;
    /** The loaded ad, until it is shown. */
    AdMetaInfo loaded;

    AdUnit(long placementId) {
        this.placementId = placementId;
    }

    /** The error of a request for the placement, or null when it fills. */
    static InMobiAdRequestStatus check(long placementId) {
        if (!InMobiSdk.isSDKInitialized()) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "The SDK is not initialized");
        }
        if (placementId < 0) return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill");
        return null;
    }

    /** A new ad of the placement; its bid info names the source and the request's extras. */
    static AdMetaInfo serve(long placementId, Map<String, String> extras) {
        JSONObject info = new JSONObject();
        try {
            info.put("adSourceName", "InMobi").put("extras", extras == null ? null : new JSONObject(extras));
        } catch (JSONException ignored) {
        }
        // Every ad here bids the same fixed price, whatever the placement; the real SDK's bid
        // comes from the ad it serves.
        return new AdMetaInfo(placementId + "-" + (++served), BID, info);
    }

    /** Fetches and loads at once. */
    void loadNow() {
        main.post(() -> {
            InMobiAdRequestStatus error = check(placementId);
            if (error != null) {
                onLoadFailed(error);
            } else {
                loaded = serve(placementId, extras);
                onLoaded(loaded);
            }
        });
    }

    @Override
    public void preload() {
        main.post(() -> {
            InMobiAdRequestStatus error = check(placementId);
            if (error != null) {
                onFetchFailed(error);
            } else {
                fetched = serve(placementId, extras);
                onFetched(fetched);
            }
        });
    }

    @Override
    public void load() {
        main.post(() -> {
            if (fetched == null) {
                onLoadFailed(new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                        "Load without a fetched ad: preload first"));
                return;
            }
            loaded = fetched;
            fetched = null;
            onLoaded(loaded);
        });
    }

    abstract void onFetched(AdMetaInfo info);

    abstract void onFetchFailed(InMobiAdRequestStatus status);

    abstract void onLoaded(AdMetaInfo info);

    abstract void onLoadFailed(InMobiAdRequestStatus status);
}
