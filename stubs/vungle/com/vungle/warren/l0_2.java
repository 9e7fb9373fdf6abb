// Stand-in for the Vungle SDK: l0_2, the view of one loaded banner.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class l0_2 extends FrameLayout {
    private final String placementId;
    private b0_2 callback;
    private boolean manual = false;
    private boolean rendered = false;

    l0_2(Context context, String placementId, AdConfig.AdSize size, b0_2 callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams(Math.round(size.width * density),
                Math.round(size.height * density), Gravity.CENTER));
        setOnClickListener(v -> {
            b0_2 listener = this.callback;
            if (listener != null && rendered) listener.onAdClick(placementId);
        });
    }

    /** With true, the holder starts the ad with p(); otherwise it starts once the view is attached. */
    public void m(boolean manual) {
        this.manual = manual;
    }

    /** Whether the ad is on screen: a hidden ad is not shown. */
    public void setAdVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Renders the ad into the view, once: its creative, start and then its impression are reported. */
    public void p() {
        b0_2 listener = callback;
        if (rendered || listener == null) return;
        rendered = true;
        TextView text = new TextView(getContext());
        text.setText("Vungle banner " + placementId);
        text.setBackgroundColor(Color.LTGRAY);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listener.creativeId(Vungle.nextCreativeId(placementId));
        listener.onAdStart(placementId);
        Vungle.main.post(() -> {
            if (callback == listener) listener.onAdViewed(placementId);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!manual) p();
    }

    /** Destroys the banner: a rendered ad ends, the view leaves its parent and reports nothing more. */
    public void l() {
        b0_2 listener = callback;
        callback = null;
        if (listener != null && rendered) listener.onAdEnd(placementId);
        removeAllViews();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
