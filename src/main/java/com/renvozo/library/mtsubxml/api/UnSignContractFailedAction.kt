/*
 * The action that reports a failed unsigning. It logs the step without the error details and
 * passes the stored ErrorData to callback.handleFailure.
 */
package com.renvozo.library.mtsubxml.api

import logging.Logger
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData

internal class UnSignContractFailedAction(
    private val callback: SubCallback<CommonData>,
    private val error: ErrorData
) : () -> Unit {
    override fun invoke() {
        Logger.log("VipSubApiHelper", "unSignContract->onSubRequestFailed")
        callback.handleFailure(error)
    }
}
