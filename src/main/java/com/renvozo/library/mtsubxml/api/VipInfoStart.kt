/*
 * Start action for the VIP-info request. It writes a fixed start line to AnalyticsLogger, then
 * calls the callback's onStart.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import app.analytics.AnalyticsLogger

internal class VipInfoStart(
    private val callback: SubCallback<VipInfoByEntranceData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getVipInfo->onSubRequestStart")
        callback.onStart()
    }
}
