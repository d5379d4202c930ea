/*
 * Builds the parameters for "/v2/entrance/products_by_biz_code.json" from an
 * EntranceProductByBizCodeReqData, a channel, and any purchased product ids held in AppConfig.
 * EntranceProductsGroupRequest builds the same keys for another path but never sends vip_group.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.EntranceProductByBizCodeReqData
import config.AppConfig

internal class EntranceProductsByBizCodeRequest(private val entranceRequestData: EntranceProductByBizCodeReqData,private val channel: MTSubAppOptions.Channel) :
    SubRequest("/v2/entrance/products_by_biz_code.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", entranceRequestData.app_id.toString())
            put("entrance_biz_code", entranceRequestData.entrance_biz_code)
            put("business_flag", entranceRequestData.business_flag.toString())
            // Only Channel.DEFAULT maps to "1"; every other channel sends "3".
            put("platform", if (channel == MTSubAppOptions.Channel.DEFAULT) "1" else "3")
            // An empty vip_group leaves the key out.
            if (entranceRequestData.vip_group.isNotEmpty()) put("vip_group", entranceRequestData.vip_group)

            // A null result leaves the key out; any non-null value, even an empty one, is sent as
            // it is.
            val purchasedProductIds = AppConfig.purchasedProductIds()
            if (purchasedProductIds != null) {
                put("purchased_product_ids", purchasedProductIds)
            }
        }
    }
    override fun getTag(): String {
        return "mtsub_entrance_products_by_biz_code"
    }
}
