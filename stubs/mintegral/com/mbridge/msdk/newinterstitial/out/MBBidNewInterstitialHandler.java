// Stand-in for the Mintegral SDK: an interstitial loaded from a bid's markup; it plays like the rewarded video.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MBBidNewInterstitialHandler {
    private final MBBidRewardVideoHandler video;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        video = new MBBidRewardVideoHandler(context, placementId, unitId);
    }

    /** The video's events, told as an interstitial's. */
    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        video.setRewardVideoListener(listener == null ? null : new RewardVideoListener() {
            @Override public void onLoadSuccess(MBridgeIds ids) { listener.onLoadCampaignSuccess(ids); }
            @Override public void onVideoLoadSuccess(MBridgeIds ids) { listener.onResourceLoadSuccess(ids); }
            @Override public void onVideoLoadFail(MBridgeIds ids, String message) { listener.onResourceLoadFail(ids, message); }
            @Override public void onAdShow(MBridgeIds ids) { listener.onAdShow(ids); }
            @Override public void onAdClose(MBridgeIds ids, RewardInfo info) { listener.onAdClose(ids, info); }
            @Override public void onShowFail(MBridgeIds ids, String message) { listener.onShowFail(ids, message); }
            @Override public void onVideoAdClicked(MBridgeIds ids) { listener.onAdClicked(ids); }
            @Override public void onVideoComplete(MBridgeIds ids) { listener.onVideoComplete(ids); }
            @Override public void onEndcardShow(MBridgeIds ids) { listener.onEndcardShow(ids); }
        });
    }

    /** 1 plays the video without sound. */
    public void playVideoMute(int mute) {
        video.playVideoMute(mute);
    }

    public void loadFromBid(String token) {
        video.loadFromBid(token);
    }

    public String getRequestId() {
        return video.getRequestId();
    }

    public boolean isBidReady() {
        return video.isBidReady();
    }

    public void showFromBid() {
        video.showFromBid();
    }
}
