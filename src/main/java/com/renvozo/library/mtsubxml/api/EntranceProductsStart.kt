package com.renvozo.library.mtsubxml.api

import app.analytics.Logger2
import com.renvozo.library.mtsub.bean.ProductListsData

/**
 * Start action for the product group request: logs, then shows loading.
 */
class EntranceProductsStart(private val callback: SubCallback<ProductListsData>):() -> Unit{
    override fun invoke() {
        Logger2.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestStart")
        callback.showLoading()
    }
}
