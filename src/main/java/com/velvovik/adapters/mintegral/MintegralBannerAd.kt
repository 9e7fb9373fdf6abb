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

    override val view: MBBannerView?
        get() = bannerView

    override fun initAd() {
        val ctx: Context = ctx
        val view = MBBannerView(ctx)
        // The view starts GONE, and nothing in this class makes it visible.
        view.visibility = View.GONE
        view.init(mbSize, ids.placementId, ids.unitId)
        view.setRefreshTime(0) //Disable auto refresh ad.
        view.setAllowShowCloseBtn(false)
        view.setBannerAdListener(this)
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

    override fun loadAd() {
        reload()
    }

    override fun onLoadFailed(p0: MBridgeIds?, message: String) {
        val error = MintegralErrorMapper.fromMessage(message)
        onAdFailedToLoad(error.error, error.message)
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
     * Insets handling is dropped while the banner's full-screen content is open and restored when
     * it closes.
     */
    override fun showFullScreen(p0: MBridgeIds?) {
        handleInsetsDrop(true)
    }

    override fun closeFullScreen(p0: MBridgeIds?) {
        handleInsetsDrop(false)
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

    override fun dispose() {
        super.dispose()
        destroy(bannerView)
        // After dispose, `view` returns null.
        bannerView = null
    }
}
