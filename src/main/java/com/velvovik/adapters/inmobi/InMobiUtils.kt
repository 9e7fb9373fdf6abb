/*
 * Converts InMobi SDK results into the mediation layer's terms. Request statuses become
 * BiddingError codes, and the shared privacy settings become the string map that the bidder passes
 * to InMobiSdk.getToken.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.mediation.PrivacySettings
import com.velvovik.mediation.bidding.BiddingError
import com.inmobi.ads.InMobiAdRequestStatus
import java.util.HashMap

internal object InMobiUtils {
/**
 * Configuration and invalid-request statuses map to code 6, and no fill or a null status maps to
 * 3. Load-timing and network statuses map to 2, and any other status maps to 0 with the SDK
 * message.
 */
internal fun toBidError(status: InMobiAdRequestStatus?): BiddingError = when (status?.statusCode) {
    InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES,
    InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR,
    InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
    InMobiAdRequestStatus.StatusCode.MONETIZATION_DISABLED -> BiddingError(6, status.message, null)
    InMobiAdRequestStatus.StatusCode.NO_FILL -> BiddingError(3, "No Fill", null)
    InMobiAdRequestStatus.StatusCode.LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING,
    InMobiAdRequestStatus.StatusCode.EARLY_REFRESH_REQUEST,
    InMobiAdRequestStatus.StatusCode.REPETITIVE_LOAD,
    InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT,
    InMobiAdRequestStatus.StatusCode.GET_SIGNALS_CALLED_WHILE_LOADING,
    InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE -> BiddingError(2, status.message, null)
    null -> BiddingError(3, "No Fill", null)
    else -> BiddingError(0, status.message, null)
}

/**
 * A flag is written as "1" or "0" only when the settings return a value for "InMobi", so unset
 * flags are left out. Any throwable yields null instead of a partial map.
 */
internal fun getPrivacyParams(settings: PrivacySettings): HashMap<String, String>? {
    try {
        val params = HashMap<String, String>()
        settings.coppa("InMobi")?.let {
            params["coppa"] = if (it) "1" else "0"
        }
        settings.doNotSell("InMobi")?.let {
            params["do_not_sell"] = if (it) "1" else "0"
        }
        return params
    } catch (e: Throwable) {
        return null
    }
}
}
