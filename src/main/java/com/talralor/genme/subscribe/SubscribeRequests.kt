/*
 * Builds the request objects for the subscription library's rights-list, valid-contract and group
 * VIP-info queries. All three share one long literal and take a VIP type and identity string
 * chosen by the distribution channel. A context can also be wrapped in a TaskRequest helper.
 */
package com.talralor.genme.subscribe

import taskchain.TaskRequest
import android.content.Context
import com.renvozo.library.mtsub.bean.GetValidContractReqData
import com.renvozo.library.mtsub.bean.RightsListReqData
import com.renvozo.library.mtsub.bean.VipInfoByGroupReqData
import com.talralor.genme.appconfig.AppConfigHelper

object SubscribeRequests {

    // 请求
    fun buildRightsListRequest(): RightsListReqData = RightsListReqData(
        7029803307014000000L,
        getVipType(),
        getConfigString()
    )

    fun buildValidContractRequest(): GetValidContractReqData = GetValidContractReqData(
        7029803307014000000L,
        getVipType(),
        getConfigString()
    )

    /**
     * Takes the same fields as the other two builders, with the fixed group name "group_gemix"
     * inserted second.
     */
    fun buildVipInfoByGroupRequest(): VipInfoByGroupReqData = VipInfoByGroupReqData(
        7029803307014000000L,
        "group_gemix",
        getVipType(),
        getConfigString()
    )

    fun getConfigString(): String = if (AppConfigHelper.isGoogleChannel()) {
        AppConfigHelper.getUserIdentityOrDefault()
    } else {
        ""
    }

    /**
     * The Google channel yields 2 and every other channel 1, so all three builders switch along
     * with getConfigString on the same channel check.
     */
    fun getVipType(): Int = if (AppConfigHelper.isGoogleChannel()) {
        2
    } else {
        1
    }

    fun createRequestHelper(context: Context?) = TaskRequest(context)
}
