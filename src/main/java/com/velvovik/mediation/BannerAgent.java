package com.velvovik.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.internal.mediation.AgentRegistry;
import com.velvovik.internal.services.Session;

import java.lang.ref.WeakReference;

import ads.AdSize;
import ads.AdType;

/** An agent whose ad is a view that a BannerContainer shows. */
public class BannerAgent extends AdAgent {
    private boolean destroyWithActivity = false;
    @NonNull
    private WeakReference<Activity> loadActivity = new WeakReference<>(null);
    private boolean expanded = false;

    public BannerAgent(@NonNull String placementId) {
        super(placementId);
        // setManager may later replace this with the registry's ad type.
        setAdType(AdType.Banner);
    }

    /** The network's view of the loaded ad. */
    @Nullable
    public View getBannerView() {
        return null;
    }

    /** The size of the container that will show the banner. */
    @NonNull
    public AdSize getRequiredSize() {
        AgentRegistry registry = getLoadManager();
        AdSize size = registry == null ? null : registry.getAdSize();
        // Without a registry or a size, the default is AdSize.BANNER.
        return size == null ? AdSize.BANNER : size;
    }

    /** The size a native agent builds its template view at: the required size. */
    @NonNull
    public AdSize getAdViewSize() {
        return getRequiredSize();
    }

    /**
     * A native agent's network has loaded the native content: the agent builds its view from it
     * ({@link NativeAdContent#createView}), which tells it loaded or failed.
     */
    @MainThread
    public void onNativeContentLoaded(@NonNull NativeAdContent content) {
        // By default the native content is refused with code 6 and destroyed, since nothing here
        // builds a view from it.
        onAdFailedWithMessage("Native content is not supported", 6);
        content.destroy();
    }

    /** The required size as a network's size id: 0 banner, 1 leaderboard, 2 medium rectangle. */
    public int getSizeId() {
        AdSize size = getRequiredSize();
        // Height is checked first: 300x250 gives 2, 728x90 gives 1, and 320x50 gives 0.
        if (size.getHeight() >= 250) return 2;
        if (size.getWidth() >= 728) return 1;
        return 0;
    }

    /** Layout params for the network's view: the required size in pixels, centred in the container. */
    @NonNull
    public FrameLayout.LayoutParams getLayoutParams() {
        AdSize size = getRequiredSize();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // dp times density, rounded: 320x50 at density 2.75 gives 880x138 px.
        return new FrameLayout.LayoutParams(Math.round(size.getWidth() * metrics.density),
                Math.round(size.getHeight() * metrics.density), Gravity.CENTER);
    }

    /** With true, the ad is freed once the Activity it was loaded on is destroyed. */
    public void setDestroyWithActivity(boolean destroy) {
        destroyWithActivity = destroy;
    }

    /** The Activity to load on; with destroy-with-activity set, its destruction frees the ad. */
    @NonNull
    @Override
    public Activity findActivity() {
        Activity activity = super.findActivity();
        // An action is added only when the load Activity changes, so repeated loads on one
        // Activity do not stack destroy actions.
        if (destroyWithActivity && loadActivity.get() != activity) {
            WeakReference<Activity> host = new WeakReference<>(activity);
            loadActivity = host;
            // Frees the ad only while it is still the one loaded on that activity.
            Session.INSTANCE.getContextService().runOnDestroy(activity, () -> {
                // The identity check skips the dispose once a later load has moved to another
                // Activity.
                if (loadActivity == host) disposeAd();
            });
        }
        return activity;
    }

    /** True while the view is attached and visible, or expanded. */
    public boolean isShowing() {
        // An expanded banner counts as showing even when its view is detached or hidden.
        if (expanded) return true;
        View view = getBannerView();
        return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    /** True while an expandable banner is expanded: it is not hidden or replaced until it collapses. */
    public boolean isExpanded() {
        return expanded;
    }

    /** The network tells that the banner expanded or collapsed; only an expandable agent expands. */
    public void setExpanded(boolean expanded) {
        // A non-expandable agent always stays collapsed, whatever the network reports.
        this.expanded = expanded && isExpandable();
    }

    @MainThread
    public void resumeAd() {
        // By default, resuming shows a loaded banner that was waiting for its view.
        showPendingBanner();
    }

    @MainThread
    public void pauseAd() {
    }

    /** The banner's view was put into its container. */
    @MainThread
    public void onViewAttached() {
    }

    /** The banner's view was taken out of its container. */
    @MainThread
    public void onViewDetached() {
    }

    /** On resume (the view is attached): shows a loaded banner that waits for its view. */
    @MainThread
    public void showPendingBanner() {
    }

    /** Frees a shown banner of the network; adapters call it while they dispose their ad. */
    protected void releaseBanner() {
    }

    /** Called once the banner's impression is complete. */
    public void onImpressionComplete() {
    }
}
