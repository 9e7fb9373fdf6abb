/*
 * Snapshot of an agent's ad info for one impression, with revenue scaled by the tracker's revenue
 * rate and rounded. reportRevenue adds it to the session total and the tracker.
 */
package com.velvovik.internal.content

import ads.AdInfo2
import com.velvovik.internal.services.Session

internal class ContentAdInfo(
    ad: AdInfo2,
    roundedRevenue: Double,
    priority: Int
) : AdInfo2 {
    override val priority = priority
    override val adType = ad.adType
    override val adKey = ad.adKey
    override val network = ad.network
    override val count = ad.count
    override val bidPrice = ad.bidPrice
    /**
     * Priority 2 forces zero revenue. Otherwise, with rate 1.0, a revenue of 0.00000123 gives
     * rint(1.23) = 1, so 0.000001.
     */
    private val revenue = if (priority == 2) 0.0
    else {
        // Rounded to six decimal places
        Math.rint(roundedRevenue * Session.tracker.revenueRate * 1E06) / 1E06
    }
    override val creative = ad.creative

    /**
     * Derived from the scaled, rounded revenue, not from the agent's raw cpm.
     */
    override val cpm: Double
        get() = revenue * 1000.0

    override val isImpression: Boolean
        get() = true

    fun reportRevenue() {
        if (Session.testAdMode != true && adKey.isNotEmpty() && adKey != "LastPage") {
            Session.addRevenue(revenue)
            Session.tracker.trackImpression(this)
        }
    }

    fun getRevenue() = revenue
}
