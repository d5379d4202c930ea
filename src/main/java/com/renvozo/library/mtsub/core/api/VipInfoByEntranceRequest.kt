/*
 * Builds parameters for VIP info by entrance, taking platform from AppConfig when buildParams runs
 * and adding nothing when the account id is missing.
 */
package com.renvozo.library.mtsub.core.api

import android.text.TextUtils

import com.renvozo.library.mtsub.bean.VipInfoByEntranceReqData

import java.util.HashMap

import config.AppConfig

internal class VipInfoByEntranceRequest(private val request: VipInfoByEntranceReqData) : SubRequest("/v2/user/info_by_entrance.json") {
    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>().apply {
            // Because apply is inline, this return leaves buildParams itself, so a null or empty
            // account_id yields an empty map.
            if (TextUtils.isEmpty(request.account_id)) {
                return this
            }

            put("app_id", request.app_id)
            put("account_type", request.account_type)
            put("account_id", request.account_id)
            put("platform", if (AppConfig.isMtpCurrentChannel()) "3" else "1")
            put("entrance_biz_code", request.entrance_biz_code)
        }
    }

    override fun getTag() = "mtsub_get_vip_info_by_entrance"
}
