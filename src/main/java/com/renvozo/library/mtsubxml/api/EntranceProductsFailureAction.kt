/*
 * A no-argument action that logs a completion event and calls start(), the same as the completion
 * action; it takes no error and passes none on.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger
import com.renvozo.library.mtsub.bean.ProductListsData

class EntranceProductsFailureAction(private val callback: SubCallback<ProductListsData>):()->Unit{
    override fun invoke() {
        AnalyticsLogger.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestComplete")
        callback.start()
    }
}
