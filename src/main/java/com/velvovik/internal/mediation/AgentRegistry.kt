package com.velvovik.internal.mediation

import ads.AdSize
import ads.AdType
import android.content.Context
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationUnit

/** What a waterfall or an auction gives the units it loads. */
interface AgentRegistry {
    fun getAdType(): AdType
    /**
     * Null for interstitial and rewarded, whose controllers are built with no size.
     */
    fun getAdSize(): AdSize?
    fun getContext(): Context?
    fun logWarning(message: String, unit: MediationUnit)
    fun logUnit(message: String, unit: MediationUnit, verbose: Boolean)
    fun onUnitFinished(unit: MediationUnit)

    /** A shown agent is spent: the registry puts a fresh one in its place. */
    fun retryAgent(unit: AdAgent)
}
