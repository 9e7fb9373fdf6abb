package com.velvovik.adapters.mintegral

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.velvovik.mediation.BannerAgent
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

internal class MintegralBannerAd(
    private val ids: MBridgeIds,
    private val mbSize: BannerSize
) : BannerAgent(ids.unitId), BannerAdListener {

    private var bannerView: MBBannerView? = null

    override fun getBannerView(): MBBannerView? =
        bannerView

    override fun loadAd() {
        val ctx: Context = context
        val view = MBBannerView(ctx)
        // The view starts GONE, and nothing in this class makes it visible.
        view.visibility = View.GONE
        view.init(mbSize, ids.placementId, ids.unitId)
        view.setRefreshTime(0) //Disable auto refresh ad.
        view.setAllowShowCloseBtn(false)
        view.setBannerAdListener(this)
        setExpandable(true) // Its full-screen content keeps the banner in place, as an expanded one.
        // Converts the SDK size from dp to pixels. For example, 320x50 at density 2.0 gives
        // 640x100 px.
        val density = ctx.resources.displayMetrics.density
        view.layoutParams =
            ViewGroup.LayoutParams(
                (mbSize.width * density).toInt(),
                (mbSize.height * density).toInt()
            )
        // Stored before loadFromBid so the load callbacks can read requestId from it.
        bannerView = view
        view.loadFromBid(ids.bidToken)
    }

    override fun requestAd() {
        scheduleLoad()
    }

    override fun onLoadFailed(p0: MBridgeIds?, message: String) {
        val error = MintegralErrorMapper.fromMessage(message)
        onAdFailedWithMessage(error.message, error.code)
    }

    override fun onLoadSuccessed(p0: MBridgeIds?) {
        requestId = bannerView?.requestId
        onAdLoaded()
    }

    override fun onLogImpression(p0: MBridgeIds?) {
    }

    override fun onClick(p0: MBridgeIds?) {
        onAdClicked()
    }

    override fun onLeaveApp(p0: MBridgeIds?) {
    }

    /**
     * The banner counts as expanded while its full-screen content is open, and collapses when it
     * closes.
     */
    override fun showFullScreen(p0: MBridgeIds?) {
        setExpanded(true)
    }

    override fun closeFullScreen(p0: MBridgeIds?) {
        setExpanded(false)
    }

    override fun onCloseBanner(p0: MBridgeIds?) {
    }

    /**
     * Releases the MBBannerView that dispose passes to destroy().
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
        // After dispose, `view` returns null.
        bannerView = null
    }
}
