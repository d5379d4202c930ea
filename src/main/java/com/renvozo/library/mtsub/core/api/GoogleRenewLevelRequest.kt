/*
 * Builds the upgrade/downgrade callback request for a Google Play order, sending the app id, order
 * id and product id from the request data.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.RenewLevelReqData

/**
 * GP 服务端升降级回调接口
 */
internal class GoogleRenewLevelRequest(private val request: RenewLevelReqData) :
    SubRequest("/v2/sub/google/renew/level.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>()
    map["app_id"] = request.app_id
    map["google_order_Id"] = request.google_order_Id
    map["product_id"] = request.product_id
    return map
  }

  override fun getTag() = "mtsub_google_renew_level"
}
