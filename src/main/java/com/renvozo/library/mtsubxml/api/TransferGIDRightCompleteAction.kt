/*
 * The action dispatched first on a successful transfer. It logs the step and calls
 * callback.start().
 */
package com.renvozo.library.mtsubxml.api

import logging.Logger
import com.renvozo.library.mtsub.bean.CommonData

internal class TransferGIDRightCompleteAction(
    private val callback: SubCallback<CommonData>
) : () -> Unit {
    override fun invoke() {
        Logger.log("VipSubApiHelper", "transferGIDRight->onSubRequestComplete")
        callback.start()
    }
}
