/*
 * The action that reports successful unsigning. It logs the step and passes the stored CommonData
 * to callback.handleSuccess.
 */
package com.renvozo.library.mtsubxml.api

import logging.Logger
import com.renvozo.library.mtsub.bean.CommonData

internal class UnSignContractSuccessAction(
    private val callback: SubCallback<CommonData>,
    private val requestBody: CommonData
) : () -> Unit {
    override fun invoke() {
        Logger.log("VipSubApiHelper", "unSignContract->onSubRequestSuccess")
        callback.handleSuccess(requestBody)
    }
}
