package com.velvovik.mediation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.sdk.nativead.NativeAdView;

import ads.AdSize;

/**
 * A native ad's assets. A native adapter extends it, sets the assets its network gave, hands the
 * network the template view in {@link #registerView}, may supply the media and AdChoices views,
 * and frees the network's ad in {@link #destroy}. {@link #createView} builds the template view for
 * an agent and tells the agent loaded or failed.
 */
public class NativeAdContent {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    @Nullable
    private String headline;
    @Nullable
    private String body;
    @Nullable
    private String callToAction;
    @Nullable
    private Double starRating;
    @Nullable
    private Integer reviewCount;
    @Nullable
    private String advertiser;
    @Nullable
    private Drawable icon;
    @Nullable
    private Uri iconUri;
    @Nullable
    private Drawable mediaImage;
    @Nullable
    private Uri mediaImageUri;
    private boolean hasVideoContent;
    @Nullable
    private String store;
    @Nullable
    private String price;
    /**
     * The AdChoices view goes top right unless the adapter sets another corner.
     */
    private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;
    private int adType;
    /**
     * 0 means unset. Any value that is not above 0 falls back in getMediaContentAspectRatio.
     */
    private float mediaContentAspectRatio;
    /**
     * Only destroy sets this, and nothing clears it. After that, registerView always throws.
     */
    private boolean destroyed;

    // region Assets

    @Nullable
    public String getHeadline() {
        return headline;
    }

    public void setHeadline(@Nullable String headline) {
        this.headline = headline;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    public void setBody(@Nullable String body) {
        this.body = body;
    }

    @Nullable
    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(@Nullable String callToAction) {
        this.callToAction = callToAction;
    }

    /** The app's store rating, 0 to 5. */
    @Nullable
    public Double getStarRating() {
        return starRating;
    }

    public void setStarRating(@Nullable Double starRating) {
        this.starRating = starRating;
    }

    @Nullable
    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(@Nullable Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    @Nullable
    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(@Nullable String advertiser) {
        this.advertiser = advertiser;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
    }

    /** Where the icon loads from when there is no icon drawable. */
    @Nullable
    public Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(@Nullable Uri iconUri) {
        this.iconUri = iconUri;
    }

    @Nullable
    public Drawable getMediaImage() {
        return mediaImage;
    }

    public void setMediaImage(@Nullable Drawable mediaImage) {
        this.mediaImage = mediaImage;
    }

    /** Where the media image loads from when there is neither a media view nor a media drawable. */
    @Nullable
    public Uri getMediaImageUri() {
        return mediaImageUri;
    }

    public void setMediaImageUri(@Nullable Uri mediaImageUri) {
        this.mediaImageUri = mediaImageUri;
    }

    public boolean getHasVideoContent() {
        return hasVideoContent;
    }

    public void setHasVideoContent(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    /** The store the app is sold in, e.g. "Google Play". */
    @Nullable
    public String getStore() {
        return store;
    }

    public void setStore(@Nullable String store) {
        this.store = store;
    }

    @Nullable
    public String getPrice() {
        return price;
    }

    public void setPrice(@Nullable String price) {
        this.price = price;
    }

    /** The corner of the AdChoices view: one of the ADCHOICES_ constants. */
    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public void setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    /** The network's kind of native ad, as the adapter defines it. */
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Width / height of the media: the value set, else the media image's, else 16:9. For example,
     * a 320 by 50 image gives 6.4.
     */
    public float getMediaContentAspectRatio() {
        if (mediaContentAspectRatio > 0f) return mediaContentAspectRatio;
        Drawable image = mediaImage;
        // Both sides must be positive. A drawable without an intrinsic size reports -1, and a zero
        // height would divide by zero. For example, 1200 by 600 gives 2.0.
        if (image != null && image.getIntrinsicWidth() > 0 && image.getIntrinsicHeight() > 0) {
            return (float) image.getIntrinsicWidth() / image.getIntrinsicHeight();
        }
        // About 1.78.
        return 16f / 9f;
    }

    public void setMediaContentAspectRatio(float mediaContentAspectRatio) {
        this.mediaContentAspectRatio = mediaContentAspectRatio;
    }

    // endregion

    // region Views

    /**
     * Hands the bound template view to the network, which tracks its impression and the clicks on
     * {@link NativeAdView#getClickableViews()}. Throws once the content is destroyed.
     */
    @MainThread
    public void registerView(@NonNull NativeAdView view) {
        // The base only refuses destroyed content. Handing the view to the network is left to the
        // adapter's own registerView.
        if (destroyed) throw new IllegalStateException("The ad may have already been destroyed");
    }

    /** The network's own media view (a video player, say), or null to show the media image. */
    @Nullable
    public View createMediaContentView(@NonNull Context context) {
        // With null, the template shows the media image or loads mediaImageUri.
        return null;
    }

    /** The network's AdChoices view, or null when it has none. */
    @Nullable
    public View createAdChoicesContentView(@NonNull Context context) {
        return null;
    }

    /**
     * Builds the template view of the given size for the agent and binds this content into it.
     * The agent is told loaded with the view returned, or failed with null returned, in which case
     * the content is destroyed through the agent's {@link AdAgent#destroyTarget}.
     */
    @MainThread
    @Nullable
    public View createView(@NonNull BannerAgent agent, @NonNull AdSize size) {
        try {
            // Any Throwable from building or binding the view, errors included, becomes a failed
            // load below.
            NativeAdView view = new NativeAdView(agent.getContext(), size);
            // The content is bound before onAdLoaded, so the agent is told loaded only once the
            // view holds the assets.
            view.setNativeAd(this);
            agent.onAdLoaded();
            return view;
        } catch (Throwable t) {
            // Code 0 is an internal error, as BiddingError counts codes.
            agent.onAdFailedWithMessage("Native ad view: " + t, 0);
            // A failed content is destroyed through its agent rather than kept for a later view.
            agent.destroyTarget(this);
            return null;
        }
    }

    /** Frees the network's ad; the content then refuses to register a view. */
    public void destroy() {
        // The flag is set first. The drawables are dropped, so after destroy the aspect ratio
        // falls back to the set value or 16:9.
        destroyed = true;
        icon = null;
        mediaImage = null;
    }

    // endregion
}
