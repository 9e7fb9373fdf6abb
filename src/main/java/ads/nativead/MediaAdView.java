package ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velvovik.internal.AdUtils;
import com.velvovik.mediation.NativeAdContent;
import com.velvovik.sdk.nativead.NativeAdView;

/**
 * The frame a native ad's media shows in: the network's media view when it has one, else the media
 * image.
 */
public class MediaAdView extends FrameLayout {

    public MediaAdView(@NonNull Context context) {
        super(context);
    }

    /** Replaces what the frame shows with the content's media; without any media it is empty. */
    public void setContent(@NonNull NativeAdContent content) {
        // Cleared first so a reused frame never keeps the last ad's media, even when the new
        // content has none.
        removeAllViews();
        View media = content.createMediaContentView(getContext());
        if (media == null) {
            Drawable image = content.getMediaImage();
            Uri uri = content.getMediaImageUri();
            // Neither an image nor a URI: the frame stays empty.
            if (image == null && uri == null) return;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            NativeAdView.setImage(imageView, image, uri);
            media = imageView;
        }
        // A view can have only one parent; addView throws if the media view is still attached
        // elsewhere.
        AdUtils.detachFromParent(media);
        // Fills the frame, centred.
        addView(media, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
