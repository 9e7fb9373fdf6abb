package com.velvovik.sdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.internal.AdUtils;
import com.velvovik.mediation.NativeAdContent;
import com.velvovik.sdk.base.SdkEvents;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ads.AdSize;
import ads.nativead.MediaAdView;
import ads.nativead.NativeAdWithAdvertiser;

/**
 * The template view a native ad is bound into, built in code for a banner size: under 150 dp high
 * a row of icon, texts and call to action; from 150 dp a card with the media between the header
 * and the body. The AdChoices frame sits over the corner the content asks for.
 */
public class NativeAdView extends FrameLayout implements NativeAdWithAdvertiser {
    private final TextView titleView;
    private final TextView bodyView;
    private final TextView advertiserView;
    private final Button ctaView;
    private final ImageView iconView;
    private final MediaAdView mediaView;
    private final FrameLayout adChoicesView;
    private final List<View> clickableViews = new ArrayList<>();

    public NativeAdView(@NonNull Context context, @NonNull AdSize size) {
        super(context);
        titleView = text(context, 1);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        bodyView = text(context, 2);
        advertiserView = text(context, 1);
        ctaView = new Button(context);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mediaView = new MediaAdView(context);
        adChoicesView = new FrameLayout(context);
        // Banner sizes are in dp: a width of 320 at density 2 gives 640 px.
        setLayoutParams(new LayoutParams(dp(size.getWidth()), dp(size.getHeight()), Gravity.CENTER));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(titleView);
        texts.addView(advertiserView);
        LinearLayout.LayoutParams weighted = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        if (size.getHeight() < 150) {
            // Row: icon as high as the row, texts, call to action; the media frame stays hidden.
            bodyView.setMaxLines(1);
            texts.addView(bodyView);
            LinearLayout row = linear(context, LinearLayout.HORIZONTAL, 4);
            // A square icon as high as the row less its 4 dp padding on each side: 50 dp gives 42
            // dp.
            int iconSize = dp(size.getHeight() - 8);
            row.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
            // Kept in the row though hidden, so the media view has a parent in both layouts.
            mediaView.setVisibility(GONE);
            row.addView(mediaView);
            row.addView(texts, weighted);
            row.addView(ctaView);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            LinearLayout card = linear(context, LinearLayout.VERTICAL, 8);
            LinearLayout header = linear(context, LinearLayout.HORIZONTAL, 0);
            header.addView(iconView, new LinearLayout.LayoutParams(dp(40), dp(40)));
            header.addView(texts, weighted);
            card.addView(header);
            // Zero height with weight 1: the media takes whatever height the header, body and
            // button leave.
            card.addView(mediaView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            card.addView(bodyView);
            card.addView(ctaView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Added last so it draws over the content; its gravity is set per ad in setNativeAd.
        addView(adChoicesView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView text(Context context, int maxLines) {
        TextView view = new TextView(context);
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    private static LinearLayout linear(Context context, int orientation, int paddingDp) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(paddingDp * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the content's assets (absent ones hide their views), its media and AdChoices views,
     * makes the views showing an asset clickable and registers this view with the content, which
     * throws when the content is destroyed.
     */
    @MainThread
    public void setNativeAd(@NonNull NativeAdContent content) {
        // Each setter hides its view for a null or empty asset, so the clickable list below holds
        // only shown views.
        setText(titleView, content.getHeadline());
        setText(bodyView, content.getBody());
        setText(advertiserView, content.getAdvertiser());
        setText(ctaView, content.getCallToAction());
        setImage(iconView, content.getIcon(), content.getIconUri());
        mediaView.setContent(content);

        // Clears the previous ad's AdChoices view so that binding again never stacks two.
        adChoicesView.removeAllViews();
        View adChoices = content.createAdChoicesContentView(getContext());
        if (adChoices != null) {
            // Detached first, since addView throws for a view that still has a parent.
            AdUtils.detachFromParent(adChoices);
            adChoicesView.addView(adChoices);
        }
        // Indexed by the content's placement: 0 top left, 1 top right, 2 bottom right, 3 bottom
        // left.
        int[] corners = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT};
        // An out-of-range placement falls back to the ADCHOICES_TOP_RIGHT index; the cast holds
        // because the constructor added the frame with FrameLayout params.
        int placement = content.getAdChoicesPlacement();
        ((LayoutParams) adChoicesView.getLayoutParams()).gravity =
                corners[placement >= 0 && placement < corners.length ? placement : NativeAdContent.ADCHOICES_TOP_RIGHT];

        // Rebuilt on every bind from the visibility set above, so it must come after the asset
        // setters.
        clickableViews.clear();
        // The icon counts once it has a drawable or a URI, even while its download is still
        // running.
        for (View view : new View[]{titleView, bodyView, advertiserView, iconView, ctaView}) {
            if (view.getVisibility() == VISIBLE) clickableViews.add(view);
        }
        // Registered last, so the content finds the bound assets and the full clickable list.
        content.registerView(this);
    }

    private static void setText(TextView view, @Nullable String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Shows the drawable, else the image at the URI: http(s) images download on a thread of their
     * own and show unless the view has since been given another image. With neither the view hides.
     */
    public static void setImage(@NonNull ImageView view, @Nullable Drawable image, @Nullable Uri uri) {
        // The tag marks the image the view wants now; a finished download shows only if the tag
        // still equals its URI.
        view.setTag(uri);
        // Also clears any earlier image, so a pending URI shows nothing until it loads.
        view.setImageDrawable(image);
        view.setVisibility(image == null && uri == null ? GONE : VISIBLE);
        // A drawable wins over the URI; with neither the view is already hidden.
        if (image != null || uri == null) return;
        String scheme = uri.getScheme();
        // Other schemes, such as content or file, load here through ImageView itself.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            view.setImageURI(uri);
            return;
        }
        // Network reads can't run on the main thread; the daemon thread won't keep the process
        // alive.
        Thread thread = new Thread(() -> {
            Bitmap bitmap = null;
            // Any failure, out of memory on decode included, leaves bitmap null and nothing is
            // posted.
            try (InputStream in = new URL(uri.toString()).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Throwable ignored) {
            }
            Bitmap loaded = bitmap;
            // The view is touched only on the main thread.
            if (loaded != null) SdkEvents.MainExecutor.INSTANCE.post(() -> {
                // A view given another image meanwhile has another tag, so the stale bitmap is
                // dropped.
                if (uri.equals(view.getTag())) view.setImageBitmap(loaded);
            });
        }, "CAS.AI image");
        thread.setDaemon(true);
        thread.start();
    }

    // region Views

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public MediaAdView getMediaAdView() {
        return mediaView;
    }

    @NonNull
    @Override
    public TextView getTitleTextView() {
        return titleView;
    }

    @NonNull
    @Override
    public TextView getDescriptionTextView() {
        return bodyView;
    }

    @NonNull
    @Override
    public Button getCtaButtonView() {
        return ctaView;
    }

    @NonNull
    @Override
    public TextView getAdvertiserTextView() {
        return advertiserView;
    }

    @NonNull
    public ImageView getIconView() {
        return iconView;
    }

    /** The frame the content's AdChoices view is the first child of. */
    @NonNull
    public FrameLayout getAdChoicesView() {
        return adChoicesView;
    }

    /** The views whose clicks the network takes: those showing an asset; a network may add its own. */
    @NonNull
    public List<View> getClickableViews() {
        // The live list, cleared and refilled on each bind; callers holding it see the change.
        return clickableViews;
    }

    // endregion
}
