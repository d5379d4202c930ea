/*
 * Builds the request for one entrance's products. It maps the channel to a platform code and adds
 * purchased product ids when AppConfig has any.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.EntranceProductReqData
import config.AppConfig

/**
 * 获取特定入口商品信息
 */
internal class EntranceProductsRequest(
  private val request: EntranceProductReqData,
  private val platform: MTSubAppOptions.Channel
) : SubRequest("/v2/entrance/products.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(8)
    map["app_id"] = request.app_id.toString()
    map["entrance_id"] = request.entrance_id
    // The DEFAULT channel sends platform "1"; every other channel sends "3".
    map["platform"] = if (platform == MTSubAppOptions.Channel.DEFAULT) "1" else "3"
    // The key is left out entirely when the ids are null.
    AppConfig.getPurchasedProductIds()?.let {
      map["purchased_product_ids"] = it
    }

    return map
  }

  override fun getTag(): String = "mtsub_entrance_products"
}
