/*
 * A no-argument action run when order creation begins: it logs the start event, then asks the
 * SubCallback to show loading.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger
import com.renvozo.library.mtsub.bean.ProgressCheckData

class CreateSubProductOrderStart(private val callback: SubCallback<ProgressCheckData>):()->Unit{
    override fun invoke() {
        AnalyticsLogger.log("VipSubApiHelper", "createSubProductOrder->onSubRequestStart")
        callback.showLoading()
    }
}
