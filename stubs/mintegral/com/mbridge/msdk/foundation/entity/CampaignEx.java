// Stand-in for the Mintegral SDK: a campaign with its video.
package com.mbridge.msdk.foundation.entity;

import android.graphics.drawable.Drawable;

import com.mbridge.msdk.out.Campaign;

public class CampaignEx extends Campaign {
    private final String videoUrlEncode;

    public CampaignEx(String appName, String appDesc, String adCall, double rating, int numberRating,
                      Drawable iconDrawable, String iconUrl, Drawable bigDrawable, String imageUrl,
                      String packageName, String videoUrlEncode) {
        super(appName, appDesc, adCall, rating, numberRating, iconDrawable, iconUrl, bigDrawable,
                imageUrl, packageName);
        this.videoUrlEncode = videoUrlEncode;
    }

    /** The campaign's video, or null when it has none. */
    public String getVideoUrlEncode() {
        return videoUrlEncode;
    }
}
