/*
 * Builds the user rights list request. App id, platform, account type and account id are always
 * sent; the other filters are sent only when set.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.RightsListReqData

/**
 * 获取用户权益列表
 */
internal class RightsListRequest(private val request: RightsListReqData,
    private val platform: MTSubAppOptions.Channel) : SubRequest("/v2/user/rights_list.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(16)
    map["app_id"] = request.app_id.toString()
    map["platform"] = if (platform == MTSubAppOptions.Channel.DEFAULT) "1" else "3"
    map["account_type"] = request.account_type.toString()
    map["account_id"] = request.account_id
    // type, page and count are skipped at -1, and merchant and category when empty. For example,
    // page 2 with count -1 sends page but no count.
    if (request.type != -1) {
      map["type"] = request.type.toString()
    }
    if (request.merchant.isNotEmpty()) {
      map["merchant"] = request.merchant
    }
    if (request.category.isNotEmpty()) {
      map["category"] = request.category
    }
    if (request.page != -1) {
      map["page"] = request.page.toString()
    }
    if (request.count != -1) {
      map["count"] = request.count.toString()
    }
    return map
  }

  override fun getTag(): String = "mtsub_rights_list"
}
