/*
 * Connects one Unity Ads placement to AdAgent using only its placement id, without keeping an ad
 * object. requestAd schedules a load, and loadAd calls UnityAds.load with this object as load
 * listener. showAd calls UnityAds.show with this object as show listener. Load callbacks turn
 * Unity's load errors into agent failures. Show callbacks report shown, clicked, completed and
 * closed, and pass on only some show failures.
 */
package com.velvovik.adapters.unity

import android.app.Activity
import com.velvovik.mediation.AdAgent
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

internal class UnityInterstitial(placementId: String)
    : AdAgent(placementId), IUnityAdsLoadListener, IUnityAdsShowListener {

    override fun loadAd() {
        UnityAds.load(getPlacementId(), this)
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun onUnityAdsAdLoaded(placementId: String?) {
        onAdLoaded()
    }

    override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
        // No fill and timeout become load codes 3 and 2. Bad arguments fail with code 6, and a
        // failed initialization passes 120000 to onRequestFailed.
        if (error == UnityAds.UnityAdsLoadError.NO_FILL) {
            onAdFailedToLoad(3)
        } else if (error == UnityAds.UnityAdsLoadError.INVALID_ARGUMENT) {
            onAdFailedWithMessage(message, 6)
        } else if (error == UnityAds.UnityAdsLoadError.INITIALIZE_FAILED) {
            onRequestFailed("Not initialized", 0, 120000)
        } else if (error == UnityAds.UnityAdsLoadError.TIMEOUT) {
            onAdFailedToLoad(2)
        } else onAdFailedWithMessage(message)
    }

    // Show listener
    override fun onUnityAdsShowStart(placementId: String?) {
        onAdShown()
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        onAdClicked()
    }

    override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
        // Completion is reported only for the COMPLETED state, so any other state closes without
        // onAdCompleted. Closing is reported in every case.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            onAdCompleted()
        }
        onAdClosed()
    }

    override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
        // A show failure is reported only when all of these hold: it is for this placement, it has
        // both an error and a message, it is neither TIMEOUT nor INTERNAL_ERROR, and its message
        // lacks "Show Invocation Timeout". Any other failure is dropped without an event.
        if (placementId == getPlacementId() && error != null && message != null
            && error != UnityAds.UnityAdsShowError.TIMEOUT
            && error != UnityAds.UnityAdsShowError.INTERNAL_ERROR
            && !message.contains("Show Invocation Timeout")
        ) {
            onShowError(error.name + " " + message)
        }
    }

    override fun showAd(activity: Activity) {
        // A finishing activity fails the show before UnityAds.show is reached.
        if (activity.isFinishing) {
            onShowError("Target activity is finishing")
            return
        }
        UnityAds.show(activity, getPlacementId(), this)
    }
}
