/*
 * Builds the function usage-count check request. It passes app id, function code and count as
 * given and chooses platform "3" on web, "1" otherwise.
 */
package com.renvozo.library.mtsub.core.api

import config.AppConfig

/**
 * 功能-用户次数验证
 */
class FunctionUserCheckRequest(private val appId: String, private val functionCode: String, private val count: String) :
  SubRequest("/v2/function/user/check.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(8)
    map["app_id"] = appId
    map["function_code"] = functionCode
    map["platform"] = if (AppConfig.isWebPlatform()) "3" else "1"
    map["count"] = count
    return map
  }

  override fun getTag() = "mtsub_function_user_check"
}
