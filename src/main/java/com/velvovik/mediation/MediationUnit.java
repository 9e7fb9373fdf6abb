package com.velvovik.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.internal.services.Session;

/**
 * One unit of a waterfall or auction. A unit of the config stands as a plain MediationUnit until
 * its adapter creates the agent for it.
 * <p>
 * Status: 0 done, 1 not created, 2 loading, 3 failed, 4 timeout, 5 no adapter, 6 create failed,
 * 7 and 8 forwarded.
 */
public class MediationUnit {
    @Nullable
    private MediationCallback networkInfo;
    private double cpm;
    /**
     * Volatile, so a status set on one thread is seen on others. A plain unit starts at 1 (not
     * created).
     */
    private volatile int status = 1;
    @Nullable
    private String errorMessage;

    public MediationUnit(@Nullable MediationCallback networkInfo) {
        this.networkInfo = networkInfo;
        // A unit without network info keeps a CPM of 0 until setCpm.
        if (networkInfo != null) cpm = networkInfo.getCpm();
    }

    @NonNull
    public MediationCallback getNetworkInfo() {
        MediationCallback info = networkInfo;
        // Throws rather than return null. getIdentifier's empty text is the check for a unit that
        // may have no network.
        if (info == null) throw new IllegalStateException("The unit has no network");
        return info;
    }

    protected void setNetworkInfo(@Nullable MediationCallback networkInfo) {
        this.networkInfo = networkInfo;
    }

    /** The network's name, or an empty text for a unit without one. */
    @NonNull
    public String getIdentifier() {
        return networkInfo == null ? "" : networkInfo.getNetwork();
    }

    public double getCpm() {
        return cpm;
    }

    protected void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setError(@Nullable String message) {
        errorMessage = message;
    }

    /**
     * A plain unit never reports a cached ad.
     */
    public boolean isAdCached() {
        return false;
    }

    /** The user's privacy state, which the network's requests carry. */
    @NonNull
    public PrivacySettings getPrivacySettings() {
        return Session.INSTANCE.getPrivacy();
    }
}
