/*
 * A no-argument action for completion of the entrance product group request: it logs the event,
 * then calls the SubCallback's start().
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger
import com.renvozo.library.mtsub.bean.ProductListsData

class EntranceProductsCompleteAction(private val callback: SubCallback<ProductListsData>):()->Unit{
    override fun invoke() {
        AnalyticsLogger.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestComplete")
        callback.start()
    }
}
