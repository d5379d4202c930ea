/*
 * Completion action for the success path. Its log line and onComplete call match
 * UserContractFailureComplete, so both outcomes look the same in the log.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.GetValidContractData
import app.analytics.AnalyticsLogger

internal class UserContractSuccessComplete(
    private val callback: SubCallback<GetValidContractData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getUserContract->onSubRequestComplete")
        callback.onComplete()
    }
}
