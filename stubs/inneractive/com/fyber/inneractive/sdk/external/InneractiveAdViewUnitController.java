// Stand-in for the Inneractive SDK: shows a spot's ad as a banner view.
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Binds the loaded ad into a view: a click on it is reported, and the impression once the ad is
 * first shown in a window.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData listener;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    public void bindView(ViewGroup parent) {
        InneractiveAdSpot spot = liveSpot();
        ImpressionData ad = spot == null ? null : spot.getAd();
        if (ad == null) {
            if (listener != null) listener.onAdEnteredErrorState(spot, new AdDisplayError("No ad to bind"));
            return;
        }
        TextView view = new TextView(parent.getContext());
        view.setText("Inneractive ad " + ad.getCreativeId());
        view.setOnClickListener(v -> {
            if (listener != null && liveSpot() != null) listener.onAdClicked(spot);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                // The ad is seen once it has been laid out on screen.
                v.post(() -> {
                    if (listener != null && liveSpot() != null) listener.onAdImpression(spot, ad);
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        parent.removeAllViews();
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
