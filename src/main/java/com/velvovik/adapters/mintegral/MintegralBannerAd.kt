/*
 * Loads and shows a bid-won banner through MBBannerView and passes the view's listener callbacks
 * to the BannerAgent base. requestAd schedules a load. loadAd builds the view hidden, sizes it
 * from BannerSize, registers this object as the listener and loads with the bid token held in the
 * shared MBridgeIds. Load results set requestId and report loaded or failed, and opening or
 * closing full-screen content toggles the expanded state. disposeAd hands the view to
 * destroyTarget, and the onDestroyTarget override releases it.
 */
package com.velvovik.adapters.mintegral

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.velvovik.mediation.BannerAgent
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

/**
 * ids is the same MBridgeIds object whose bidToken MintegralBiddingAd sets when a bid succeeds, so
 * loading reads that token.
 */
internal class MintegralBannerAd(
    private val ids: MBridgeIds,
    private val mbSize: BannerSize
) : BannerAgent(ids.unitId), BannerAdListener {

    /**
     * Non-null from loadAd until disposeAd. getBannerView exposes it directly.
     */
    private var bannerView: MBBannerView? = null

    override fun getBannerView(): MBBannerView? =
        bannerView

    override fun loadAd() {
        val ctx: Context = context
        val view = MBBannerView(ctx)
        // The view is created hidden, and this class never sets it visible.
        view.visibility = View.GONE
        view.init(mbSize, ids.placementId, ids.unitId)
        view.setRefreshTime(0) //Disable auto refresh ad.
        view.setAllowShowCloseBtn(false)
        view.setBannerAdListener(this)
        setExpandable(true) // Its full-screen content keeps the banner in place, as an expanded one.
        // Width and height are multiplied by density, so 320x50 at density 2.0 gives 640x100
        // pixels. toInt drops any fraction.
        val density = ctx.resources.displayMetrics.density
        view.layoutParams =
            ViewGroup.LayoutParams(
                (mbSize.width * density).toInt(),
                (mbSize.height * density).toInt()
            )
        // Stored before loading starts, so the load callbacks can reach the view through
        // bannerView.
        bannerView = view
        view.loadFromBid(ids.bidToken)
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun onLoadFailed(ids: MBridgeIds?, message: String) {
        // Turns the SDK's message text into a message and code. The ids argument is ignored.
        val error = MintegralErrorMapper.fromMessage(message)
        onAdFailedWithMessage(error.message, error.code)
    }

    override fun onLoadSuccessed(ids: MBridgeIds?) {
        // Read from the view that just loaded. It is null if the agent was disposed in the
        // meantime.
        requestId = bannerView?.requestId
        onAdLoaded()
    }

    override fun onLogImpression(ids: MBridgeIds?) {
    }

    override fun onClick(ids: MBridgeIds?) {
        onAdClicked()
    }

    override fun onLeaveApp(ids: MBridgeIds?) {
    }

    /**
     * The banner counts as expanded while its full-screen content is open, and collapses when it
     * closes.
     */
    override fun showFullScreen(ids: MBridgeIds?) {
        setExpanded(true)
    }

    override fun closeFullScreen(ids: MBridgeIds?) {
        setExpanded(false)
    }

    override fun onCloseBanner(ids: MBridgeIds?) {
    }

    /**
     * Releases the MBBannerView that disposeAd passes to destroyTarget().
     */
    override fun onDestroyTarget(target: Any) {
        super.onDestroyTarget(target)
        if (target is MBBannerView) {
            target.release()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyTarget(bannerView)
        // After disposeAd, getBannerView returns null.
        bannerView = null
    }
}
