package com.velvovik.mediation;

import androidx.annotation.Nullable;

/**
 * The user's privacy state that networks and bid requests read.
 */
public class PrivacySettings {
    /**
     * Each field is volatile on its own. A reader may see one field changed and another not yet.
     */
    @Nullable
    private volatile String regulationType;
    private volatile int userConsentState = 0;
    private volatile int usPrivacy = 0;
    @Nullable
    private volatile Boolean coppa;
    private volatile int trackingStatus = 0;

    /** The regulation that applies to the user, such as "gdpr" or "ccpa"; null while unknown. */
    @Nullable
    public String getRegulationType() {
        return regulationType;
    }

    public void setRegulationType(@Nullable String regulationType) {
        this.regulationType = regulationType;
    }

    /** GDPR consent: 0 undefined, 1 accepted, 2 denied. */
    public int getUserConsentState() {
        return userConsentState;
    }

    public void setUserConsentState(int state) {
        userConsentState = state;
    }

    /**
     * The regulation as a code: 1 when the app is directed to children, who are under the age of
     * consent and get no consent dialog; 2 gdpr; 3 ccpa; 0 none or unknown.
     */
    public int getRegulationTypeCode() {
        // COPPA takes precedence: a child-directed app codes 1 even under gdpr. Only TRUE counts;
        // null or false falls through.
        if (Boolean.TRUE.equals(coppa)) return 1;
        // Calling equals on the literal tolerates a null type. The match is case-sensitive, so
        // "GDPR" gives 0.
        if ("gdpr".equals(regulationType)) return 2;
        if ("ccpa".equals(regulationType)) return 3;
        return 0;
    }

    /** Writes a consent flow's result as the user consent state (0, 1 or 2); other codes are ignored. */
    public void onConsentFlowResult(int code) {
        // A code outside 0 to 2, say 3, leaves the consent state as it was.
        if (code >= 0 && code <= 2) userConsentState = code;
    }

    /** CCPA: 0 undefined, 1 opted out of sale, 2 sale allowed. */
    public int getUsPrivacy() {
        return usPrivacy;
    }

    public void setUsPrivacy(int usPrivacy) {
        this.usPrivacy = usPrivacy;
    }

    /** App tracking: 1 denied, others allowed. */
    public int getTrackingStatus() {
        return trackingStatus;
    }

    public void setTrackingStatus(int status) {
        trackingStatus = status;
    }

    public void setCoppa(@Nullable Boolean coppa) {
        this.coppa = coppa;
    }

    /** The GDPR consent for the network, or null while undefined. */
    @Nullable
    public Boolean consent(String network) {
        switch (userConsentState) {
            case 1: return Boolean.TRUE;
            case 2: return Boolean.FALSE;
            // Any state other than 1 or 2 reads as undefined.
            default: return null;
        }
    }

    /** Whether the app is directed to children, or null while unknown. */
    @Nullable
    public Boolean coppa(String network) {
        return coppa;
    }

    /** CCPA: whether the user opted out of the sale of personal data, or null while undefined. */
    @Nullable
    public Boolean doNotSell(String network) {
        switch (usPrivacy) {
            case 1: return Boolean.TRUE;
            case 2: return Boolean.FALSE;
            // Any value other than 1 or 2 reads as undefined.
            default: return null;
        }
    }
}
