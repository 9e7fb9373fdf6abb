/*
 * Turns the result of an SDK cache callback into the agent's load outcome. A null error reports a
 * load, and each error code is turned into a failure with a numeric code, plus a message where one
 * is built.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.events.CacheError
import com.velvovik.mediation.AdAgent

internal fun AdAgent.handleCacheError(error: CacheError?) {
    if (error == null) onAdLoaded() else {
        val message: String
        val errorCode: Int
        when(error.code){
            CacheError.Code.INTERNET_UNAVAILABLE,
            CacheError.Code.NETWORK_FAILURE -> {
                message = error.code.name
                errorCode = 2
            }
            // NO_AD_FOUND reports a failure with code 3 and no message, and returns before the
            // shared call at the end.
            CacheError.Code.NO_AD_FOUND -> {
                onAdFailedToLoad(3)
                return
            }
            CacheError.Code.INTERNAL -> {
                message = error.exception?.message ?: "Current country not supported"
                errorCode = 0
            }
            CacheError.Code.BANNER_DISABLED -> {
                onAdFailedWithMessage("Disabled banner format", 6)
                return
            }
            else -> {
                message = "${error.code.name} ${error.exception}"
                errorCode = 0
            }
        }
        onAdFailedWithMessage(message, errorCode)
    }
}
