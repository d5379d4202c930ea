/*
 * Builds parameters for VIP info within a group, with the same empty-map early exit and
 * AppConfig-derived platform as VipInfoByEntranceRequest.
 */
package com.renvozo.library.mtsub.core.api

import android.text.TextUtils

import com.renvozo.library.mtsub.bean.VipInfoByGroupReqData

import java.util.HashMap

import config.AppConfig

internal class VipInfoByGroupRequest(private val request: VipInfoByGroupReqData) : SubRequest("/v2/user/vip_info_by_group.json") {
    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            // This non-local return means a null or empty account_id returns the still-empty map,
            // and none of the six keys are added.
            if (TextUtils.isEmpty(request.account_id)) {
                return this
            }

            put("app_id", request.app_id.toString())
            put("vip_group", request.vip_group)
            put("account_type", request.account_type.toString())
            put("account_id", request.account_id)
            put("platform", if (AppConfig.isMtpCurrentChannel()) "3" else "1")
            put("entrance_biz_code", request.bizCode)
        }
    }

    override fun getTag() = "mtsub_get_vip_info_by_group"
}
