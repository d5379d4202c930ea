/*
 * Builds the parameters for "/v2/entrance/products_group.json" from the same data and channel as
 * EntranceProductsByBizCodeRequest. It differs only in the path and in never sending vip_group.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.EntranceProductByBizCodeReqData
import config.AppConfig

internal class EntranceProductsGroupRequest(private val entranceRequestData: EntranceProductByBizCodeReqData,private val channel: MTSubAppOptions.Channel) :
    SubRequest("/v2/entrance/products_group.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("app_id", entranceRequestData.app_id.toString())
            put("entrance_biz_code", entranceRequestData.entrance_biz_code)
            put("business_flag", entranceRequestData.business_flag.toString())
            // Channel.DEFAULT sends platform "1"; any other channel sends "3".
            put("platform", if (channel == MTSubAppOptions.Channel.DEFAULT) "1" else "3")
            // purchased_product_ids is added only when AppConfig returns a non-null value.
            val purchasedProductIds = AppConfig.purchasedProductIds()
            if (purchasedProductIds != null) {
                put("purchased_product_ids", purchasedProductIds)
            }

        }
    }
    override fun getTag(): String {
        return "mtsub_entrance_products_group"
    }
}
