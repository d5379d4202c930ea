/*
 * Runs when the entrance products-group request fails. It logs the error text through
 * AnalyticsLogger, then passes the same ErrorData unchanged to the caller's onError.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ProductListsData
import app.analytics.AnalyticsLogger

internal class EntranceProductsGroupFailure(
    private val error: ErrorData,
    private val callback: SubCallback<ProductListsData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestFailed:$error")
        callback.onError(error)
    }
}
