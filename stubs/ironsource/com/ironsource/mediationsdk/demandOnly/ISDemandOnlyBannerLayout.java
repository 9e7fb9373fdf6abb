// Stand-in for the IronSource SDK: the view of a demand-only banner.
package com.ironsource.mediationsdk.demandOnly;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class ISDemandOnlyBannerLayout extends FrameLayout {
    private final Activity activity;
    private final ISBannerSize size;
    private ISDemandOnlyBannerListener listener;
    private String instanceId;

    public ISDemandOnlyBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.activity = activity;
        this.size = size;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    /** The SDK's own: the instance's ad is shown in this view, which reports its clicks. */
    public void onLoaded(Activity activity, String instanceId) {
        this.instanceId = instanceId;
        removeAllViews();
        TextView ad = new TextView(activity);
        ad.setText("IronSource " + size.getWidth() + "x" + size.getHeight() + " " + instanceId);
        ad.setGravity(Gravity.CENTER);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (this.listener != null) this.listener.onBannerAdClicked(instanceId);
        });
        if (listener != null) listener.onBannerAdLoaded(instanceId);
    }

    /** The SDK's own: the instance's load failed. */
    public void onLoadFailed(String instanceId, IronSourceError error) {
        if (listener != null) listener.onBannerAdLoadFailed(instanceId, error);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && instanceId != null) listener.onBannerAdShown(instanceId);
    }
}
