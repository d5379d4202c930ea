package com.renvozo.library.mtsubxml.api

import app.analytics.Logger2
import com.renvozo.library.mtsub.bean.ProductListsData

/**
 * Same log and start() call as EntranceProductsCompleteAction. It takes no error.
 */
class EntranceProductsFailureAction(private val callback: SubCallback<ProductListsData>):()->Unit{
    override fun invoke() {
        Logger2.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestComplete")
        callback.start()
    }
}
