// Stand-in for the InMobi SDK: an ad's two-step load, a fetch that tells the bid, then the load.
package com.inmobi.ads;

public interface PreloadManager {
    /** Fetches an ad and tells its bid through onAdFetchSuccessful or onAdFetchFailed. */
    void preload();

    /** Loads the fetched ad, told through onAdLoadSucceeded or onAdLoadFailed. */
    void load();
}
