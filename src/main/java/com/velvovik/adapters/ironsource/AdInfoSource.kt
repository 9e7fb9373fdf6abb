package com.velvovik.adapters.ironsource

import com.ironsource.mediationsdk.ads.AdInfo
import com.velvovik.mediation.MediationCallback

/** An agent of a mediated IronSource ad, which tells what its load gave. */
internal interface AdInfoSource {
    /** The loaded ad's info: the network that filled it, its revenue and encrypted CPM. */
    fun getAdInfo(): AdInfo?

    /** The config unit of the network that filled the ad, if one was handed to the bidder. */
    fun setCallback(callback: MediationCallback?)
}
