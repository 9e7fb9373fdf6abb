// Stand-in for Google's User Messaging Platform (UMP) SDK: its entry points.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /** Answers on the main thread with a form, or an error where consent is unknown or not required. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int status = getConsentInformation(context).getConsentStatus();
            if (status == ConsentInformation.ConsentStatus.UNKNOWN || status == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                onFailure.onConsentFormLoadFailure(new FormError(3, "No available form can be built."));
            } else {
                onSuccess.onConsentFormLoadSuccess(new ConsentForm());
            }
        });
    }
}
