// Stand-in for the Mintegral SDK: a banner view loaded from a bid's markup.
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MBBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MBridgeIds ids;
    private BannerSize size;
    private BannerAdListener listener;
    private int refreshSeconds = 30;
    private boolean allowClose = true;
    private String requestId;
    private boolean impression;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    /** Seconds between reloads of the same markup; 0 keeps the first ad. */
    public void setRefreshTime(int seconds) {
        refreshSeconds = seconds;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowClose = allow;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread: the markup must be a bid of this unit at the view's size. The ad
     * reports clicks; with the close control allowed, it can be closed.
     */
    public void loadFromBid(String token) {
        ids.setBidToken(token);
        main.post(() -> {
            if (listener == null) return;
            String error = MBridgeIds.loadError(ids.getUnitId(), token);
            String sized = ":" + size.getWidth() + "x" + size.getHeight();
            if (error == null && !token.endsWith(sized)) error = "Bid token is for another size than" + sized;
            if (error != null) {
                listener.onLoadFailed(ids, error);
                return;
            }
            requestId = MBridgeIds.bidId(token);
            // Nothing is fetched here: this stub checks the markup locally and draws a grey text
            // label, whereas the Mintegral SDK renders the creative that the bid delivered.
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Mintegral banner " + ids.getUnitId());
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.LTGRAY);
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onClick(ids);
                if (listener != null) listener.onLeaveApp(ids);
            });
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (allowClose) {
                Button close = new Button(getContext());
                close.setText("x");
                close.setOnClickListener(v -> {
                    removeAllViews();
                    if (listener != null) listener.onCloseBanner(ids);
                });
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            listener.onLoadSuccessed(ids);
            if (refreshSeconds > 0) main.postDelayed(() -> loadFromBid(token), refreshSeconds * 1000L);
        });
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!impression && listener != null && getChildCount() > 0) {
            impression = true;
            listener.onLogImpression(ids);
        }
    }

    /** Frees the ad: the view is emptied and reports nothing more. */
    public void release() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
