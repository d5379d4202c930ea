/*
 * Builds the parameters for the "/v1/meidou/shopping_cart/settlement.json" settlement request from
 * an MDPayReqData.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.MDPayReqData

/**
 * 美豆订单预结算接口
 */
internal class MDPayCartSettlementRequest(private val mdPayRequestData: MDPayReqData) : SubRequest("/v1/meidou/shopping_cart/settlement.json") {
    override fun buildParams(): MutableMap<String, String> {
       return HashMap<String, String>(4).apply {
           put("app_id",mdPayRequestData.appId.toString())
           // The product ids are joined with commas, so [101, 102] becomes "101,102" and an empty
           // list sends "".
           put("product_ids",mdPayRequestData.productIds.joinToString(","))
           put("biz_client_id",mdPayRequestData.bizClientId)
       }
    }
    override fun getTag(): String {
        return "mtsub_md_pay_by_scart"
    }
}
