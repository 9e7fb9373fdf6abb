// Stand-in for the Mintegral SDK: the AdChoices mark of a native campaign.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends TextView {
    public MBAdChoice(Context context) {
        super(context);
    }

    public void setCampaign(Campaign campaign) {
        setText("AdChoices");
        setContentDescription("Ad of " + campaign.getAppName());
    }
}
