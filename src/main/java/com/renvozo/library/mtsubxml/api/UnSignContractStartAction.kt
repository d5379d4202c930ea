/*
 * Logs the request start and calls callback.complete(). The other unsign-contract actions call
 * start() or report a result instead.
 */
package com.renvozo.library.mtsubxml.api

import logging.Logger
import com.renvozo.library.mtsub.bean.CommonData

internal class UnSignContractStartAction(
    private val callback: SubCallback<CommonData>
) : () -> Unit {
    override fun invoke() {
        Logger.log("VipSubApiHelper", "unSignContract->onSubRequestStart")
        callback.complete()
    }
}
