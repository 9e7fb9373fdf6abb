// Stand-in for the Vungle SDK: ui.view.e, the view a native ad's media shows in.
package com.vungle.warren.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class e extends FrameLayout {
    public e(Context context) {
        super(context);
    }
}
