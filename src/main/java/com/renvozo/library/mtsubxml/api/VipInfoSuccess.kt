package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import app.analytics.AnalyticsLogger
import app.vip.isVip

/**
 * Runs when the VIP-info request succeeds. It logs whether vip_info counts as VIP according to the
 * isVip extension, then hands the full response body to onSuccess.
 */
internal class VipInfoSuccess(
    private val requestBody: VipInfoByEntranceData,
    private val callback: SubCallback<VipInfoByEntranceData>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getVipInfo->onSubRequestSuccess(isVip:${requestBody.vip_info.isVip()})")
        callback.onSuccess(requestBody)
    }
}
