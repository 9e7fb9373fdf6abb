package com.velvovik.adapters.ironsource

import ads.AdSize
import android.app.Application
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.InitializationListener
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdapterWrapper
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.bidding.BiddingUnit

/**
 * IronSource's adapter, found under the network name "IronSource": demand-only banners in the
 * waterfall, and a bidder for each format whose bid is the load of an ad IronSource mediates.
 */
class IronSourceAdapter : AdapterWrapper() {

    override fun initMain() {
        val context = Session.contextService.getContext()
        (context.applicationContext as? Application)
            ?.registerActivityLifecycleCallbacks(IronSourceLifecycleCallbacks())
        // This listener reports code 0 whenever it is called.
        IronSource.init(context, InitializationListener { onInitialized(0, null) })
    }

    /**
     * Only banners run in the waterfall; every format can bid through initBidding.
     */
    override fun initBanner(info: MediationCallback, size: AdSize): BannerAgent =
        IronSourceDemandOnlyBanner(info.identifier)

    override fun initBidding(adType: Int, info: MediationCallback, size: AdSize?): BiddingUnit =
        IronSourceBidder(adType, info, info.identifier)
}
