package com.renvozo.library.mtsubxml.api

import app.analytics.Logger2
import com.renvozo.library.mtsub.bean.ProgressCheckData

/**
 * Start action for order creation: logs, then shows loading.
 */
class CreateSubProductOrderStart(private val callback: SubCallback<ProgressCheckData>):()->Unit{
    override fun invoke() {
        Logger2.log("VipSubApiHelper", "createSubProductOrder->onSubRequestStart")
        callback.showLoading()
    }
}
