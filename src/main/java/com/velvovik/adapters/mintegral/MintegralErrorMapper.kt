package com.velvovik.adapters.mintegral

import com.velvovik.mediation.bidding.BiddingError
import java.util.Locale

/** Reads a Mintegral SDK error message as a load error code, keeping the message. */
internal object MintegralErrorMapper {

    /** No fill 3, timeout 4, network 2, SDK not started or unknown ids 6, anything else 0. */
    fun fromMessage(message: String): BiddingError {
        // Locale.ENGLISH keeps lowercasing the same on every device locale.
        val text = message.lowercase(Locale.ENGLISH)
        // The first match wins: "network timeout" gives 4, not 2.
        val code = when {
            "no fill" in text || "no ads" in text -> 3
            "timeout" in text || "timed out" in text -> 4
            "network" in text || "connection" in text -> 2
            "not initialized" in text || "unknown unit" in text || "unit id" in text -> 6
            else -> 0
        }
        return BiddingError(code, message)
    }
}
