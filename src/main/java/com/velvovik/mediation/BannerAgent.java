package com.velvovik.mediation;

import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.internal.mediation.AgentRegistry;

import ads.AdSize;
import ads.AdType;

/** An agent whose ad is a view that a BannerContainer shows. */
public class BannerAgent extends AdAgent {

    public BannerAgent(@NonNull String placementId) {
        super(placementId);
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
        return size == null ? AdSize.BANNER : size;
    }

    /** The required size as a network's size id: 0 banner, 1 leaderboard, 2 medium rectangle. */
    public int getSizeId() {
        AdSize size = getRequiredSize();
        if (size.getHeight() >= 250) return 2;
        if (size.getWidth() >= 728) return 1;
        return 0;
    }

    /** True while the view is attached and visible. */
    public boolean isShowing() {
        View view = getBannerView();
        return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    @MainThread
    public void resumeAd() {
        showPendingBanner();
    }

    @MainThread
    public void pauseAd() {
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
