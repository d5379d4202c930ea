/*
 * Turns a GetMarketingModuleReqData into the four string parameters of the marketing-module
 * endpoint, copying every field with no conditions.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.GetMarketingModuleReqData

import java.util.HashMap

/**
 * 获取营销模块
 **/
internal class MarketingModuleRequest(private val request: GetMarketingModuleReqData) :
    SubRequest("/v2/entrance/marketing/get_marketing_module.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(4).apply {
            put("entrance_biz_code", request.entrance_biz_code)
            put("app_id", request.app_id)
            put("vip_group", request.vip_group)
            // appoint_vip_type is the only field converted with toString; the other three are put
            // as they are.
            put("appoint_vip_type", request.appoint_vip_type.toString())
        }
    }

    override fun getTag() = "mtsub_get_marketing_module"
}
