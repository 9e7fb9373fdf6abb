// Stand-in for Google's User Messaging Platform (UMP) SDK: the app's consent status, kept in its default SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentInformation {
    static final String STATUS_KEY = "UMP_consentStatus";

    private final SharedPreferences prefs;
    private boolean formAvailable = false;

    ConsentInformation(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public int getConsentStatus() {
        return prefs.getInt(STATUS_KEY, ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        prefs.edit().putInt(STATUS_KEY, status).apply();
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    /**
     * Answers on the main thread; offline it fails with a network error (2). A user tagged under
     * the age of consent needs no form; forced testing asks again; otherwise consent is required
     * until the form is answered (the stand-in cannot locate the device, so it treats it as in the
     * EEA). Where consent applies, a form is available, answered or not.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isDestroyed()) {
                onFailure.onConsentInfoUpdateFailure(new FormError(3, "Activity is destroyed."));
                return;
            }
            NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                onFailure.onConsentInfoUpdateFailure(new FormError(2, "No network connection."));
                return;
            }
            // Unlike UMP, which applies the debug geography on test devices, debugGeography is
            // never read here.
            boolean testing = params.debugSettings != null && params.debugSettings.forceTesting;
            if (params.tagForUnderAgeOfConsent) {
                setConsentStatus(ConsentStatus.NOT_REQUIRED);
            } else if (testing || getConsentStatus() != ConsentStatus.OBTAINED) {
                setConsentStatus(ConsentStatus.REQUIRED);
            }
            formAvailable = getConsentStatus() != ConsentStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }
}
