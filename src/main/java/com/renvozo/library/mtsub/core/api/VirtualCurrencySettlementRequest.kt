/*
 * Builds the settlement parameters for "/v1/virtual/currency/shopping_cart/settlement.json" from a
 * MYPayReqData. The product ids are flattened to a comma-joined string and the product infos to a
 * JSON array string; transfer_id is optional.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.MYPayReqData
import org.json.JSONArray
import org.json.JSONObject

/**
 * 虚拟货币订单预结算接口
 */
internal class VirtualCurrencySettlementRequest(private val myPayRequestData: MYPayReqData) : SubRequest("/v1/virtual/currency/shopping_cart/settlement.json") {
    override fun buildParams(): MutableMap<String, String> {
        val params = HashMap<String, String>(4)
        params["app_id"] = myPayRequestData.appId.toString()
        params["product_ids"] = myPayRequestData.productIds.joinToString(",")
        params["biz_client_id"] = myPayRequestData.bizClientId
        // An empty transferId leaves the key out.
        if (myPayRequestData.transferId.isNotEmpty()) {
            params["transfer_id"] = myPayRequestData.transferId
        }
        params["settlement_source"] = myPayRequestData.settlementSource.toString()
        // product_infos is always present: with no infos it is the string "[]". Otherwise each
        // info becomes one JSON object holding only product_id and quantity, so two infos give a
        // two-element array in list order.
        params["product_infos"] = JSONArray().apply {
            if (myPayRequestData.product_infos.isNotEmpty()) {
                myPayRequestData.product_infos.forEach { productInfo ->
                    JSONObject().apply {
                        put("product_id", productInfo.product_id)
                        put("quantity", productInfo.quantity)
                    }.let {
                        put(it)
                    }
                }
            }
        }.toString()
        return params
    }


    override fun getTag(): String {
        return "mtsub_get_vc_settlement"
    }
}
