/*
 * Builds the request for the products tied to a function code, with platform "3" on web or "1"
 * otherwise.
 */
package com.renvozo.library.mtsub.core.api

import config.AppConfig

/**
 * 根据function_code获取相关入口的商品信息
 */
class FunctionProductsRequest(
  private val appId: String,
  private val functionCode: String,
  private val count: String
) :
  SubRequest("/v2/entrance/products_by_function.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(8)
    map["app_id"] = appId
    map["function_code"] = functionCode
    map["platform"] = if (AppConfig.isWebPlatform()) "3" else "1"
    map["count"] = count
    // purchased_product_ids is added only when AppConfig returns a non-null value.
    AppConfig.getPurchasedProductIds()?.let {
      map["purchased_product_ids"] = it
    }
    return map
  }

  override fun getTag() = "mtsub_entrance_products_by_function"
}
