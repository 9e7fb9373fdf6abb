// Stand-in for the InMobi SDK: what a fetched or loaded ad is.
package com.inmobi.ads;

import org.json.JSONObject;

public final class AdMetaInfo {
    private final String creativeID;
    private final double bid;
    private final JSONObject bidInfo;

    AdMetaInfo(String creativeID, double bid, JSONObject bidInfo) {
        this.creativeID = creativeID;
        this.bid = bid;
        this.bidInfo = bidInfo;
    }

    public String getCreativeID() {
        return creativeID;
    }

    /** The ad's price, USD CPM. */
    public double getBid() {
        return bid;
    }

    public JSONObject getBidInfo() {
        return bidInfo;
    }
}
