/*
 * Runs when the user-contract request succeeds. It logs a fixed line, without the payload, then
 * passes the whole GetValidContractData body to onSuccess.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.GetValidContractData
import app.analytics.AnalyticsLogger

internal class UserContractSuccess(
    private val callback: SubCallback<GetValidContractData>,
    private val requestBody: GetValidContractData,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getUserContract->onSubRequestSuccess")
        callback.onSuccess(requestBody)
    }
}
