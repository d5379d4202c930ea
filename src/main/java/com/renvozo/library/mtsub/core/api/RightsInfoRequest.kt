/*
 * Builds the rights detail request. It copies the app id, account type, account id and commodity
 * id as strings and sets platform "3" on web, "1" otherwise.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.RightsInfoReqData
import config.AppConfig

/**
 * 权益详情
 */
class RightsInfoRequest(private val request: RightsInfoReqData) : SubRequest("/v2/user/rights_info.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>()
    map["app_id"] = request.app_id
    map["account_type"] = request.account_type
    map["account_id"] = request.account_id
    map["commodity_id"] = request.commodity_id
    map["platform"] = if (AppConfig.isWebPlatform()) "3" else "1"
    return map
  }

  override fun getTag(): String = "mtsub_get_rights_info"
}
