// Stand-in for the InMobi SDK: start and the bid token.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class InMobiSdk {
    private static volatile String accountId;
    private static JSONObject consent;

    private InMobiSdk() {
    }

    /** Starts the SDK for the account; it completes on the main thread. */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            InMobiSdk.consent = consent;
            InMobiSdk.accountId = accountId;
            // Start always succeeds here, whatever the account id; the real SDK reports an error
            // for an invalid account.
            listener.onInitializationComplete(null);
        });
    }

    public static boolean isSDKInitialized() {
        return accountId != null;
    }

    /**
     * The token a bid request carries for this SDK: the account, the consent it started with and
     * the request's extras, encoded; null before the SDK has started.
     */
    public static String getToken(Map<String, String> extras, String keywords) {
        if (accountId == null) return null;
        try {
            JSONObject token = new JSONObject().put("account", accountId).put("consent", consent)
                    .put("extras", extras == null ? null : new JSONObject(extras)).put("keywords", keywords);
            return Base64.encodeToString(token.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
