/*
 * A no-argument action run when the entrance product group request begins: it logs the start, then
 * calls the SubCallback's showLoading().
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger
import com.renvozo.library.mtsub.bean.ProductListsData

class EntranceProductsStart(private val callback: SubCallback<ProductListsData>):() -> Unit{
    override fun invoke() {
        AnalyticsLogger.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestStart")
        callback.showLoading()
    }
}
