/*
 * Holds what the Vungle adapters share. activeAds records which VungleBanner owns each placement
 * id. reportError turns a Vungle error into exactly one failure call on the given agent. The
 * banner, interstitial and native loader all send their errors here, and only VungleBanner reads
 * or writes the map.
 */
package com.velvovik.adapters.vungle

import com.velvovik.mediation.AdAgent
import com.vungle.warren.error.a_2
import java.lang.ref.WeakReference

object VungleErrors {

    // Banner that currently holds the Vungle banner view, by placement id
    internal val activeAds = HashMap<String, WeakReference<VungleBanner>?>()

    // Maps a Vungle error code to a load failure of the agent
    fun reportError(
        adAgent: AdAgent,
        error: a_2?
    ) {
        // A null error gets the same generic text as any code the when below does not list.
        if (error == null) {
            adAgent.onAdFailedWithMessage("Unknown error")
            return
        }

        // Code 1 becomes load code 3. The thirteen codes listed next pass the error's localized
        // message with code 6. Codes 4 and 37 fail the request with 1001 and 0, and code 8 fails
        // it with 0 and 5000.
        when (error.b()) {
            1 -> {
                adAgent.onAdFailedToLoad(3)
            }
            3,
            5,
            12,
            13,
            17,
            18,
            19,
            28,
            29,
            30,
            34,
            35,
            36 ->
            {
                adAgent.onAdFailedWithMessage(error.localizedMessage, 6)
            }
            4, 37 ->
            {
                adAgent.onRequestFailed("Ad Expired", 1001, 0)
            }
            6, 7, 9, 16 ->
            {
                adAgent.onAdFailedWithMessage("Not initialized")
            }
            8 ->
            {
                adAgent.onRequestFailed("Instance already presenting or loading", 0, 5000)
            }
            10, 25 ->
            adAgent.onAdFailedWithMessage("Operation canceled")
            // These six codes become load code 2 with no message.
            11, 20, 23, 24, 33, 38 ->
            {
                adAgent.onAdFailedToLoad(2)
            }
            14, 21, 22, 26 ->
            {
                adAgent.onAdFailedWithMessage("Server error", 2)
            }
            15 ->
            {
                adAgent.onAdFailedWithMessage("Already playing")
            }
            27, 31, 32 ->
            {
                adAgent.onAdFailedWithMessage("WebView Error")
            }
            else -> {
                adAgent.onAdFailedWithMessage("Unknown error")
            }
        }
    }
}
