/*
 * Sends bidding win and loss notices for one auction, bound to a BiddingManager and an optional
 * winning unit. sendLossNotices runs on a worker thread, logs the clearing price and calls
 * notifyUnit for each other unit that wants a loss notice. If sending to a unit throws, the
 * failure is logged and sendWinNotice is still called. Bid responses also reach sendWinNotice,
 * which acts only when isDebugOrWin holds and a unit exists, then asks the manager to load that
 * unit's content.
 */
package com.velvovik.internal.bidding

import androidx.annotation.WorkerThread
import com.velvovik.internal.services.BidResponse
import com.velvovik.internal.services.Session
import com.velvovik.mediation.bidding.BiddingNotice
import com.velvovik.mediation.bidding.BiddingUnit
import org.json.JSONObject

internal class BiddingNoticeSender(
    private val handler: BiddingManager,
    private val unit: BiddingUnit?,
    result: Int,
    price: Double,
    network: String
) : BiddingNotice(result, price, network) {

    override fun sendWinNotice(json: JSONObject?) {
        if (!isDebugOrWin()) return
        val unit = unit ?: return
        handler.logInfo("Response Win notice", unit)
        handler.loadWinnerContent(unit)
    }

    fun notifyUnit(unit: BiddingUnit) {
        try {
            unit.sendNotice(this)
        } catch (t: Throwable) {
            handler.logWarning("Send notice failed: $t", unit)
            sendWinNotice(null)
        }
    }

    override fun onBidResponse(response: BidResponse) {
        sendWinNotice(response.json ?: JSONObject()
            .put("error", response.error.toString())
            .put("code", response.code))
    }

    @WorkerThread
    fun sendLossNotices(units: Array<BiddingUnit>) {
        val toLog = StringBuilder("Send Loss notice, clearing price ")
        toLog.append(Session.formatForPrice.format(price()))
        toLog.append(':')
        for (item in units) {
            // The winning unit gets no loss notice, and units whose needsLossNotice is false are
            // neither notified nor named in the log.
            if (item != unit && item.needsLossNotice()) {
                toLog.append(' ')
                toLog.append(item.logName())

                notifyUnit(item)
            }
        }
        handler.logInfo(toLog.toString())
    }
}
