/*
 * The action that reports a failed transfer. It logs the ErrorData through its string form and
 * then passes the same object to callback.handleFailure.
 */
package com.renvozo.library.mtsubxml.api

import logging.Logger
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData

internal class TransferGIDRightFailedAction(
    private val error: ErrorData,
    private val callback: SubCallback<CommonData>
) : () -> Unit {
    override fun invoke() {
        Logger.log("VipSubApiHelper", "transferGIDRight->onSubRequestFailed:$error")
        callback.handleFailure(error)
    }
}
