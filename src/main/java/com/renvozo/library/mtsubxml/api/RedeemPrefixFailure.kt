/*
 * Runs when the redeem-prefix request fails. It writes the error to AnalyticsLogger first, then
 * passes that same ErrorData to the caller's onError.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetRedeemPrefixData
import app.analytics.AnalyticsLogger

internal class RedeemPrefixFailure(
    private val error: ErrorData,
    private val callback: SubCallback<GetRedeemPrefixData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getRedeemPrefix->onSubRequestFailed:$error")
        callback.onError(error)
    }
}
