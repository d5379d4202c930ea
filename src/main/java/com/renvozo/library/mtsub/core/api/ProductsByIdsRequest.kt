/*
 * Builds the parameters for "/v2/product/list_by_ids.json" from a QueryProductByIdsData and
 * AppConfig. product_ids and country_code are sent as they are held in the data.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.QueryProductByIdsData
import config.AppConfig

/**
 *根据商品ID查询商品信息和购买选项列表
 */
internal class ProductsByIdsRequest(private val productsByIdsRequestData: QueryProductByIdsData) : SubRequest("/v2/product/list_by_ids.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(4).apply {
            put("product_ids", productsByIdsRequestData.product_ids)
            put("country_code",productsByIdsRequestData.country_code)
            // When AppConfig.purchasedProductIds() returns null, only the two data fields are
            // sent.
            val purchasedProductIds = AppConfig.purchasedProductIds()
            if (purchasedProductIds != null) {
                put("purchased_product_ids", purchasedProductIds)
            }

        }
    }
    override fun getTag(): String {
        return "mtsub_list_by_ids"
    }
}
