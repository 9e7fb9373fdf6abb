package com.velvovik.adapters.ironsource

import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.logger.IronSourceError
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.BannerAgent

internal object IronSourceBannerUtils {

    /** The IronSource size of the agent's required size. */
    @JvmStatic
    fun getBannerSize(agent: BannerAgent): ISBannerSize = when (agent.sizeId) {
        // sizeId 2 is the rectangle, 1 is 728×90, anything else the standard banner.
        2 -> ISBannerSize.RECTANGLE
        1 -> ISBannerSize(728, 90)
        else -> ISBannerSize.BANNER
    }

    /** Reports an IronSource load error to the agent: its no fill as code 3, others as 0. */
    @JvmStatic
    fun reportLoadError(agent: AdAgent, error: IronSourceError?) {
        // A null error is reported with a fixed message and the default code.
        if (error == null) agent.onAdFailedWithMessage("Load failed")
        else if (error.errorCode == IronSourceError.ERROR_CODE_NO_FILL) agent.onAdFailedWithMessage(error.errorMessage, 3)
        else agent.onAdFailedWithMessage(error.errorMessage + " (" + error.errorCode + ")", 0)
    }
}
