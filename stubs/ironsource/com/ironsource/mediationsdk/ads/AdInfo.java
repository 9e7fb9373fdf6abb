// Stand-in for the IronSource SDK: what a mediated ad's load tells of the ad.
package com.ironsource.mediationsdk.ads;

public class AdInfo {
    private final String adNetwork;
    private final Double revenue;
    private final String encryptedCPM;

    /** revenue is per impression in USD, null when the network did not tell it. */
    public AdInfo(String adNetwork, Double revenue, String encryptedCPM) {
        this.adNetwork = adNetwork;
        this.revenue = revenue;
        this.encryptedCPM = encryptedCPM;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getEncryptedCPM() {
        return encryptedCPM;
    }
}
