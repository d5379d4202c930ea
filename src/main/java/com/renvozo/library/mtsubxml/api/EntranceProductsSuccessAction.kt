/*
 * Keeps a received ProductListsData so that it can later run as a no-argument action that logs
 * success and passes the body to handleSuccess.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger
import com.renvozo.library.mtsub.bean.ProductListsData

class EntranceProductsSuccessAction(private val callback: SubCallback<ProductListsData>, private val requestBody: ProductListsData):()->Unit{
    override fun invoke() {
        AnalyticsLogger.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestSuccess")
        callback.handleSuccess(requestBody)
    }
}
