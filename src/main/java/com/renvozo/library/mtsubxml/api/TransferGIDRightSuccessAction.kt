/*
 * The action that reports a successful transfer. It logs the step and passes the stored CommonData
 * to callback.handleSuccess.
 */
package com.renvozo.library.mtsubxml.api

import logging.Logger
import com.renvozo.library.mtsub.bean.CommonData

internal class TransferGIDRightSuccessAction(
    private val callback: SubCallback<CommonData>,
    private val requestBody: CommonData
) : () -> Unit {
    override fun invoke() {
        Logger.log("VipSubApiHelper", "transferGIDRight->onSubRequestSuccess")
        callback.handleSuccess(requestBody)
    }
}
