// Stand-in for the Mintegral SDK: a banner bid request of one unit and size.
package com.mbridge.msdk.mbbid.out;

public class BannerBidRequestParams {
    final String placementId;
    final String unitId;
    final String bidFloor;
    final int width;
    final int height;

    public BannerBidRequestParams(String placementId, String unitId, String bidFloor, int width, int height) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidFloor = bidFloor;
        this.width = width;
        this.height = height;
    }
}
