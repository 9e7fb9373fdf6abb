// Stand-in for the Mintegral SDK: the ids of one ad unit and the bid markup it loads from.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String placementId;
    private final String unitId;
    private String bidToken = "";

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    /**
     * The load error of a unit's bid markup, or null when it loads: the markup a bid of this unit
     * gave ("mb:unitId:bidId[:size]"); a unit id with "nofill" has no ad.
     */
    public static String loadError(String unitId, String token) {
        if (unitId.contains("nofill")) return "No fill: no ads for unit " + unitId;
        if (token == null || !token.startsWith("mb:" + unitId + ":")) {
            return "Bid token is not valid for unit " + unitId;
        }
        return null;
    }

    /** The bid id inside a valid bid markup. */
    public static String bidId(String token) {
        return token.split(":")[2];
    }
}
