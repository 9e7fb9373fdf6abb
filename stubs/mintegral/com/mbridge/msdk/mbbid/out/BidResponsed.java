// Stand-in for the Mintegral SDK: a bid with its price, markup and notices.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

public class BidResponsed {
    private final String unitId;
    private final String bidId;
    private final String price;
    private final String bidToken;
    private final String cur;
    private boolean noticed;

    public BidResponsed(String unitId, String bidId, String price, String bidToken, String cur) {
        this.unitId = unitId;
        this.bidId = bidId;
        this.price = price;
        this.bidToken = bidToken;
        this.cur = cur;
    }

    public String getBidId() {
        return bidId;
    }

    /** The price as text, e.g. "1.10". */
    public String getPrice() {
        return price;
    }

    /** The ad markup the unit's ad loads from. */
    public String getBidToken() {
        return bidToken;
    }

    public String getCur() {
        return cur;
    }

    /** Tells the bid server the bid won; a bid takes one notice, later ones are dropped. */
    public void sendWinNotice(Context context) {
        notice("win " + bidId + " of " + unitId);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        notice("loss " + bidId + " of " + unitId + ": " + code);
    }

    private void notice(String message) {
        if (noticed) {
            Log.w("MBridge", "dropped " + message + ", the bid was noticed already");
            return;
        }
        noticed = true;
        Log.d("MBridge", message);
    }
}
