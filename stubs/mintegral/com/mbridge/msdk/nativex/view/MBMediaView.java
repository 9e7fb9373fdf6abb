// Stand-in for the Mintegral SDK: the media view of a native campaign.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;

public class MBMediaView extends FrameLayout {
    private final ImageView image;
    private OnMBMediaViewListener listener;
    private Campaign campaign;
    private boolean soundOn = true;

    public MBMediaView(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (listener != null && campaign != null) listener.onVideoAdClicked(campaign);
        });
    }

    public void setVideoSoundOnOff(boolean on) {
        soundOn = on;
    }

    /** Shows the campaign's big image; a campaign with a video starts it. */
    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        image.setImageDrawable(campaign.getBigDrawable());
        if (campaign instanceof CampaignEx && ((CampaignEx) campaign).getVideoUrlEncode() != null) {
            // onVideoStart is posted for any campaign with a video, yet nothing plays and the
            // sound flag is never read, unlike the Mintegral SDK's media view, which plays the
            // video.
            post(() -> {
                if (listener != null && this.campaign != null) listener.onVideoStart();
            });
        }
    }

    public void setOnMediaViewListener(OnMBMediaViewListener listener) {
        this.listener = listener;
    }

    /** Frees the view (the SDK spells it so). */
    public void destory() {
        listener = null;
        campaign = null;
        image.setImageDrawable(null);
    }
}
