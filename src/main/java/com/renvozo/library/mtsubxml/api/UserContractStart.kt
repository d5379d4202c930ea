/*
 * Start action for the user-contract request. It logs a fixed start line, then calls the
 * callback's onStart with no arguments and no data.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.GetValidContractData
import app.analytics.AnalyticsLogger

internal class UserContractStart(
    private val callback: SubCallback<GetValidContractData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getUserContract->onSubRequestStart")
        callback.onStart()
    }
}
