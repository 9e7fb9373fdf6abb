package com.velvovik.internal.consent;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * The bundled consent dialog, used when the Material library is absent: a plain dialog at the
 * bottom of the screen, filling it when full screen or expanded.
 */
public class FallbackConsentDialog extends Dialog {
    /** The sheet states the callers set, as Material's bottom sheet numbers them. */
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private boolean fullScreen = false;
    private final Behavior behavior = new Behavior();

    public FallbackConsentDialog(@NonNull Context context) {
        super(context);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // The layout is applied at once, so a change made while the dialog shows takes effect.
        applyLayout();
    }

    @NonNull
    public Behavior getBehavior() {
        return behavior;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting reapplies the layout, so settings made before the dialog was shown take effect.
        applyLayout();
    }

    private void applyLayout() {
        Window window = getWindow();
        if (window == null) return;
        // The width is always full. The height is full when full screen or expanded, otherwise the
        // content's.
        boolean fill = fullScreen || behavior.state == STATE_EXPANDED;
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** What a bottom sheet's behaviour offers the callers: dragging and the sheet state. */
    public class Behavior {
        private boolean draggable = true;
        /**
         * A new dialog starts collapsed, so it wraps its content.
         */
        private int state = STATE_COLLAPSED;

        public boolean isDraggable() {
            return draggable;
        }

        /** A draggable sheet is cancelled by a touch outside it; otherwise only its buttons close it. */
        public void setDraggable(boolean draggable) {
            this.draggable = draggable;
            setCanceledOnTouchOutside(draggable);
        }

        public int getState() {
            return state;
        }

        /** Expanded fills the screen, collapsed wraps the content, hidden closes the dialog. */
        public void setState(int state) {
            this.state = state;
            // Hidden dismisses without relayout. Any other value, unknown ones too, reapplies the
            // layout, and only expanded fills.
            if (state == STATE_HIDDEN) dismiss();
            else applyLayout();
        }
    }
}
