/*
 * Completion action for the failure path. Its log line and onComplete call match
 * UserContractSuccessComplete exactly, so the logs do not show which outcome happened.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.GetValidContractData
import app.analytics.AnalyticsLogger

internal class UserContractFailureComplete(
    private val callback: SubCallback<GetValidContractData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getUserContract->onSubRequestComplete")
        callback.onComplete()
    }
}
