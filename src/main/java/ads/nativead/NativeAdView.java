/*
 * Exposes the root view of a layout along with its media view, title and description text views,
 * and call-to-action button, all non-null.
 */
package ads.nativead;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

public interface NativeAdView {

    @NonNull
    View getView();

    @NonNull
    MediaAdView getMediaAdView();

    @NonNull
    TextView getTitleTextView();

    @NonNull
    TextView getDescriptionTextView();

    @NonNull
    Button getCtaButtonView();

}
