/*
 * Treats one IronSource ad load as a bid. onRequest creates and starts a single agent for the ad
 * type. When that agent finishes, onAgentFinished reads its ad info to choose a network name and a
 * price, attaches a matching candidate callback and announces the bid. Candidates come from
 * addCandidate under "is", and the first one whose network matches is used. createAgent returns
 * that same agent, so it is valid only after onRequest.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.bidding.BidPrice
import com.velvovik.mediation.bidding.BidRequestFormatter
import com.velvovik.mediation.bidding.BiddingUnit
import java.util.Locale

internal class IronSourceBidder(adType: Int, data: MediationCallback, placementId: String)
    : BiddingUnit(adType, data, placementId) {

    private val candidates = ArrayList<MediationCallback>(8)

    override fun onRequest(request: BidRequestFormatter) {
        setNetworkName("IronSource")
        // Ad types 2, 1 and 4 get interstitial, banner and rewarded agents; any other type throws
        // before an agent is stored.
        val agent = when(adType) {
            2 -> IronSourceInterstitialAgent(placementId)
            1 -> IronSourceBannerAgent(placementId)
            4 -> IronSourceRewardedAgent(placementId)
            else -> throw NotImplementedError()
        }
        this.adAgent = agent
        addAgent(agent)
        agent.load()
    }

    override fun createAgent(): AdAgent = adAgent!!

    override fun onAgentFinished(agent: AdAgent) {
        // Finish events from any agent other than the current one are ignored.
        if (this.adAgent != agent) return

        val infoSource = agent as? AdInfoSource
        val adInfo = infoSource?.getAdInfo() ?: return onBidFailed("Loaded but ad info is null", 0, 0)
        val network = adInfo.adNetwork.lowercase(Locale.ENGLISH)
        setNetworkName(when(network) {
            "admob" -> "AdMob"
            "facebook", "meta" -> "Facebook"
            "inmobi" -> "InMobi"
            "mintegral" -> "Mintegral"
            "mytarget" -> "myTarget"
            "pangle" -> "Pangle"
            "tapjoy" -> "Tapjoy"
            "unityads" -> "Unity"
            "vungle" -> "Vungle"
            "adcolony" -> "AdColony"
            else -> "IronSource"
        })

        val price = adInfo.revenue
        val cpm: Double
        // Revenue is a per-impression value, so 0.0025 becomes a CPM of 2.5 with priceSource 1.
        // Without positive revenue, Facebook-like networks get an estimated price; otherwise the
        // code uses defaultPrice if it is positive, else 0.001.
        if (price != null && price > 0.0) {
            priceSource = 1
            cpm = price * 1000.0
        } else {
            agent.logWarning("Loaded with unknown price from ${getNetworkName()} with encrypted CPM ${adInfo.encryptedCPM}")
            priceSource = 2
            cpm = if (getNetworkName() == "Facebook"
                || network.startsWith("facebook", true)
                || network.startsWith("audience", true)) calculatePrice("Facebook", adType)
                else if (defaultPrice > 0.0) defaultPrice else 0.001
        }
        // The callback is null when no candidate matches the resolved network name.
        infoSource.setCallback(candidates.firstOrNull { it.network == getNetworkName() })
        bid = BidPrice(cpm)
        notifyBidReady()
        super.onAgentFinished(agent)
    }

    /**
     * A missing agent does not block readiness; only an agent that refuses new requests does.
     */
    override fun isReady(): Boolean = super.isReady() && adAgent?.isRequestAllowed() != false

    override fun addCandidate(mediation: String, data: MediationCallback): Boolean {
        if (mediation == "is") {
            candidates.add(data)
            return true
        }
        return false
    }
}
