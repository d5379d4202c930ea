/*
 * Builds redeem-code parameters from a UseRedeemCodeReqData plus a fixed device value.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.UseRedeemCodeReqData

import java.util.HashMap

/**
 * 兑换码激活
 **/
internal class UseRedeemCodeRequest(private val request: UseRedeemCodeReqData): SubRequest("/v2/promote/use_redeem_code.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", request.app_id.toString())
            put("redeem_code", request.redeem_code)
            // device is a constant rather than a field of the request data, so every call sends
            // "2".
            put("device", "2")
        }
    }

    override fun getTag() = "mtsub_use_redeem_code"
}
