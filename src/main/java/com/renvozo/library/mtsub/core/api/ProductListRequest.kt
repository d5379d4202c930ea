/*
 * Builds the product list request. App id and platform are always sent, and each optional filter
 * is added only when it holds a value other than its unset marker.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.ProductListReqData

/**
 * 获取订阅商品信息
 */
internal class ProductListRequest(private val request: ProductListReqData,
    private val platform: MTSubAppOptions.Channel) : SubRequest("/v2/product/list.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(16)
    map["app_id"] = request.app_id.toString()
    // Numeric filters equal to -1 are omitted; any other value, such as 0, is sent as text.
    if (request.supplier_id != -1) {
      map["supplier_id"] = request.supplier_id.toString()
    }
    if (request.product_type != -1) {
      map["product_type"] = request.product_type.toString()
    }
    if (request.member_type != -1) {
      map["member_type"] = request.member_type.toString()
    }
    map["platform"] = if (platform == MTSubAppOptions.Channel.DEFAULT) "1" else "3"
    // An empty uid or country code is left out rather than sent blank.
    if (request.uid.isNotEmpty()) {
      map["uid"] = request.uid
    }
    if (request.country_code.isNotEmpty()) {
      map["country_code"] = request.country_code
    }
    return map
  }

  override fun getTag(): String = "mtsub_list_products"
}
