/*
 * Runs when the redeem-prefix request succeeds. It logs a fixed success line, without the payload,
 * and then passes the response body to onSuccess.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.GetRedeemPrefixData
import app.analytics.AnalyticsLogger

internal class RedeemPrefixSuccess(
    private val callback: SubCallback<GetRedeemPrefixData>,
    private val requestBody: GetRedeemPrefixData,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getRedeemPrefix->onSubRequestSuccess")
        callback.onSuccess(requestBody)
    }
}
