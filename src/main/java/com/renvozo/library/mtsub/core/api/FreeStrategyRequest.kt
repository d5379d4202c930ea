/*
 * Builds the free-strategy detail request for a function code. All fields pass through as the
 * given strings, with platform "3" on web and "1" otherwise.
 */
package com.renvozo.library.mtsub.core.api

import config.AppConfig

/**
 * 获取入口页（免费）策略配置详情
 */
class FreeStrategyRequest(
  private val appId: String,
  private val functionCode: String,
  private val count: String,
  private val queryGroup: String
) :
  SubRequest("/v2/function/strategy/free.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(8)
    map["app_id"] = appId
    map["function_code"] = functionCode
    map["platform"] = if (AppConfig.isWebPlatform()) "3" else "1"
    map["count"] = count
    map["query_group"] = queryGroup
    return map
  }

  override fun getTag() = "mtsub_get_function_strategy_free"
}
