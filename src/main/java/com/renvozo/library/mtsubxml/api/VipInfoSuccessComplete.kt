package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import app.analytics.AnalyticsLogger

/**
 * Completion action for the VIP-info success path. It logs a fixed line that is the same as the
 * failure-path completion, then calls onComplete.
 */
internal class VipInfoSuccessComplete(
    private val callback: SubCallback<VipInfoByEntranceData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getVipInfo->onSubRequestComplete")
        callback.onComplete()
    }
}
