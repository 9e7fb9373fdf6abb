// Stand-in for the Chartboost SDK: the mediation that requests an ad.
package com.chartboost.sdk;

public final class Mediation {
    private final String mediationType;
    private final String libraryVersion;
    private final String adapterVersion;

    public Mediation(String mediationType, String libraryVersion, String adapterVersion) {
        this.mediationType = mediationType;
        this.libraryVersion = libraryVersion;
        this.adapterVersion = adapterVersion;
    }

    @Override
    public String toString() {
        return mediationType + " " + libraryVersion + " (adapter " + adapterVersion + ")";
    }
}
