// Stand-in for the Mintegral SDK: asks the bid server for a bid of one unit.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class BidManager {
    /** The price bid without a floor, and the step a bid goes over the floor. */
    private static final double DEFAULT_PRICE = 1.0;
    private static final double OVER_FLOOR = 0.1;
    private static int bids = 0;

    private final String unitId;
    private final String bidFloor;
    private final String size;
    private BidListennning listener;

    public BidManager(String placementId, String unitId, String bidFloor) {
        this.unitId = unitId;
        this.bidFloor = bidFloor;
        this.size = null;
    }

    public BidManager(BannerBidRequestParams params) {
        this.unitId = params.unitId;
        this.bidFloor = params.bidFloor;
        this.size = params.width + "x" + params.height;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread: a unit id with "nofill" gets no bid; else the bid goes
     * {@link #OVER_FLOOR} over the floor, or is {@link #DEFAULT_PRICE} without one, in USD, with a
     * markup naming the unit, the bid and a banner's size.
     */
    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            // The bid is made up here from the floor; the real SDK asks its bid server for it.
            if (unitId.contains("nofill")) {
                listener.onFailed("No fill: no bid for unit " + unitId);
                return;
            }
            double floor = 0.0;
            try {
                if (bidFloor != null) floor = Double.parseDouble(bidFloor);
            } catch (NumberFormatException e) {
                listener.onFailed("Bid floor is not a number: " + bidFloor);
                return;
            }
            double price = floor > 0.0 ? floor + OVER_FLOOR : DEFAULT_PRICE;
            String bidId = "bid" + (++bids);
            String markup = "mb:" + unitId + ":" + bidId + (size == null ? "" : ":" + size);
            listener.onSuccessed(new BidResponsed(unitId, bidId,
                    String.format(Locale.US, "%.2f", price), markup, "USD"));
        });
    }
}
