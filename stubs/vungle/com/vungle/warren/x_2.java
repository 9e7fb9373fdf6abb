// Stand-in for the Vungle SDK: x_2, the layout a native ad's views are registered in; it tracks the ad's impression.
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

public class x_2 extends FrameLayout {
    private w_2 ad;
    private boolean manual = false;
    private boolean started = false;
    private boolean impression = false;

    public x_2(Context context) {
        super(context);
    }

    /** With true, the holder starts the tracking with s(); otherwise it starts at registration. */
    public void k(boolean manual) {
        this.manual = manual;
    }

    void register(w_2 ad) {
        this.ad = ad;
        if (!manual) s();
    }

    /** Starts the tracking: the impression is reported once the layout is on screen. */
    public void s() {
        started = true;
        if (isAttachedToWindow()) post(this::reportImpression);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) post(this::reportImpression);
    }

    private void reportImpression() {
        w_2 current = ad;
        if (impression || current == null || !isShown()) return;
        impression = true;
        current.onImpression();
    }

    /** Ends the tracking. */
    public void m() {
        ad = null;
        started = false;
    }
}
