// Stand-in for Google's User Messaging Platform (UMP) SDK: a consent form, a plain dialog with two answers.
package com.google.android.ump;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConsentForm {
    /** The TCF string of the vendors' consents, one character per vendor: "1" consents, "0" not. */
    static final String VENDOR_CONSENTS_KEY = "IABTCF_VendorConsents";

    ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    /** Shows the form; the user's answer is stored as the TCF value and the status becomes obtained. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity.isDestroyed()) {
            listener.onConsentFormDismissed(new FormError(3, "Activity is destroyed."));
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText("This app and its partners ask for your consent to use your data for ads.");
        layout.addView(text);
        for (boolean consent : new boolean[]{true, false}) {
            Button button = new Button(activity);
            button.setText(consent ? "Consent" : "Do not consent");
            button.setOnClickListener(v -> {
                // Unlike UMP, which stores a full TCF record, only this one TCF key is written,
                // one character long.
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                        .putString(VENDOR_CONSENTS_KEY, consent ? "1" : "0").apply();
                new ConsentInformation(activity).setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
                dialog.dismiss();
                listener.onConsentFormDismissed(null);
            });
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.show();
    }
}
