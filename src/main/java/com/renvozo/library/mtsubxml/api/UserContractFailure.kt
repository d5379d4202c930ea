/*
 * Runs when the user-contract request fails. It logs the ErrorData through AnalyticsLogger, then
 * hands that same error to the caller's onError.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetValidContractData
import app.analytics.AnalyticsLogger

internal class UserContractFailure(
    private val error: ErrorData,
    private val callback: SubCallback<GetValidContractData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getUserContract->onSubRequestFailed:$error")
        callback.onError(error)
    }
}
