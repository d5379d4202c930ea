/*
 * The action dispatched first on successful unsigning. It logs the step and calls
 * callback.start().
 */
package com.renvozo.library.mtsubxml.api

import logging.Logger
import com.renvozo.library.mtsub.bean.CommonData

internal class UnSignContractCompleteAction(
    private val callback: SubCallback<CommonData>
) : () -> Unit {
    override fun invoke() {
        Logger.log("VipSubApiHelper", "unSignContract->onSubRequestComplete")
        callback.start()
    }
}
