/*
 * Runs when the VIP-info request fails. It logs the ErrorData through AnalyticsLogger, then passes
 * the same error to the caller's onError.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import app.analytics.AnalyticsLogger

internal class VipInfoFailure(
    private val error: ErrorData,
    private val callback: SubCallback<VipInfoByEntranceData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getVipInfo->onSubRequestFailed:$error")
        callback.onError(error)
    }
}
