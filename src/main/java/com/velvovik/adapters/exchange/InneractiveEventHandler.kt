/*
 * Shared Inneractive result helpers: impression pricing becomes agent revenue, and request error
 * codes become load failures with a numeric code and a message.
 */
package com.velvovik.adapters.exchange

import com.velvovik.mediation.AdAgent
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

internal fun AdAgent.handleImpression(impression: ImpressionData) {
    // Revenue is kept only for USD pricing; any other currency resets it, so a value in another
    // currency is never recorded.
    if (impression.pricing.currency == "USD") {
        setRevenue(impression.pricing.value, 0)
    } else resetRevenue()
}

internal fun AdAgent.handleError(error: InneractiveErrorCode?) {
    when (error) {
        // A null error is treated the same as NO_FILL and reported with code 3 and no message;
        // unlisted codes fall to the last branch with code 0.
        null, InneractiveErrorCode.NO_FILL -> onAdFailedToLoad(3)

        InneractiveErrorCode.CONNECTION_TIMEOUT,
        InneractiveErrorCode.CONNECTION_ERROR,
        InneractiveErrorCode.LOAD_TIMEOUT,
        InneractiveErrorCode.IN_FLIGHT_TIMEOUT -> onAdFailedWithMessage(error.toString(), 2)

        InneractiveErrorCode.UNKNOWN_APP_ID,
        InneractiveErrorCode.INVALID_INPUT,
        InneractiveErrorCode.ERROR_CONFIGURATION_MISMATCH,
        InneractiveErrorCode.ERROR_CONFIGURATION_NO_SUCH_SPOT,
        InneractiveErrorCode.SPOT_DISABLED,
        InneractiveErrorCode.UNSUPPORTED_SPOT -> onAdFailedWithMessage(error.toString(), 6)

        InneractiveErrorCode.SDK_NOT_INITIALIZED,
        InneractiveErrorCode.SDK_NOT_INITIALIZED_OR_CONFIG_ERROR
        -> onAdFailedWithMessage("Not initialized", 0)

        else -> onAdFailedWithMessage(error.toString(), 0)
    }
}
