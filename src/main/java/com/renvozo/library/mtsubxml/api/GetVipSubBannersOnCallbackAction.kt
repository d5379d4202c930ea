/*
 * The action GetVipSubBannersCallback dispatches on success. When invoked, it writes a log entry
 * and passes the stored BannersData to the callback's handleSuccess.
 */
package com.renvozo.library.mtsubxml.api

import logging.Logger
import com.renvozo.library.mtsub.bean.BannersData

internal class GetVipSubBannersOnCallbackAction(
    private val callback: SubCallback<BannersData>,
    private val requestBody: BannersData
) : () -> Unit {
    override fun invoke() {
        Logger.log("VipSubApiHelper", "getVipSubBanner->inner->onSubRequestSuccess")
        callback.handleSuccess(requestBody)
    }
}
