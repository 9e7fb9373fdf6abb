// Stand-in for the Inneractive SDK: a spot loads one ad for its unit controllers.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an ad by spot id or by ad id and answers the request listener on the main thread: no fill
 * for an id containing "nofill", else an ad priced at the stand-in's clearing price in USD. The ad
 * is shown once by the first unit controller added.
 */
public class InneractiveAdSpot {

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode error);
    }

    /** The revenue of one impression, in USD. */
    static final double CLEARING_PRICE = 0.002;
    private static int served = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<InneractiveUnitController> controllers = new ArrayList<>();
    private RequestListener listener;
    private ImpressionData ad;
    private boolean destroyed = false;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        controllers.add(controller);
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        load(request.getSpotId());
    }

    /** Loads the ad of the given id, as the marketplace served it. */
    public void loadAd(String adId) {
        load(adId);
    }

    private void load(String id) {
        ad = null;
        InneractiveErrorCode error;
        if (!InneractiveAdManager.isInitialized()) error = InneractiveErrorCode.SDK_NOT_INITIALIZED;
        else if (id == null || id.isEmpty()) error = InneractiveErrorCode.INVALID_INPUT;
        else if (controllers.isEmpty()) error = InneractiveErrorCode.ERROR_CONFIGURATION_MISMATCH;
        else if (id.contains("nofill")) error = InneractiveErrorCode.NO_FILL;
        else error = null;
        main.post(() -> {
            RequestListener listener = this.listener;
            if (destroyed || listener == null) return;
            if (error != null) {
                listener.onInneractiveFailedAdRequest(this, error);
                return;
            }
            // Every ad here gets the same fixed clearing price; in the real SDK the price varies
            // from ad to ad.
            ad = new ImpressionData(id + "-" + (++served),
                    new ImpressionData.Pricing(CLEARING_PRICE, "USD"));
            listener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public boolean isReady() {
        return ad != null && !destroyed;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controllers.isEmpty() ? null : controllers.get(0);
    }

    /** The loaded ad, or null. */
    ImpressionData getAd() {
        return destroyed ? null : ad;
    }

    /** The loaded ad for one show: the spot is not ready after it. */
    ImpressionData takeAd() {
        ImpressionData result = getAd();
        ad = null;
        return result;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        ad = null;
        listener = null;
        controllers.clear();
    }
}
