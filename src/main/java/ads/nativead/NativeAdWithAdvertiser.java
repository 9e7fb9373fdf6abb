/*
 * Extends NativeAdView with one more non-null text view for advertiser text.
 */
package ads.nativead;

import android.widget.TextView;

import androidx.annotation.NonNull;

public interface NativeAdWithAdvertiser extends NativeAdView {

    @NonNull
    TextView getAdvertiserTextView();
}
