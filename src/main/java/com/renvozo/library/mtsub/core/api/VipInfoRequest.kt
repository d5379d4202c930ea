/*
 * Builds the parameters for "/v2/user/vip_info.json" from a VipInfoReqData: app_id, commodity_id,
 * account_type and account_id, each as a string.
 */
package com.renvozo.library.mtsub.core.api

import android.text.TextUtils
import com.renvozo.library.mtsub.bean.VipInfoReqData

internal class VipInfoRequest(private val vipInfoRequestData: VipInfoReqData) : SubRequest("/v2/user/vip_info.json") {

    override fun buildParams(): MutableMap<String, String> {
        val params = HashMap<String, String>(8)
        // The check runs before any key is added. So a null or empty account_id yields a map with
        // no keys at all, not even app_id.
        if (TextUtils.isEmpty(vipInfoRequestData.account_id)) {
            // 无账号ID时返回空参数
            return params
        }
        params["app_id"] = vipInfoRequestData.app_id.toString()
        params["commodity_id"] = vipInfoRequestData.commodity_id.toString()
        params["account_type"] = vipInfoRequestData.account_type.toString()
        params["account_id"] = vipInfoRequestData.account_id
        return params
    }
    override fun getTag(): String {
        return "mtsub_get_vip_info"
    }
}
