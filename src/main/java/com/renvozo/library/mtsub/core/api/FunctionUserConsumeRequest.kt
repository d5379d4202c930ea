/*
 * Builds the request that consumes usage counts for a function. Its parameters match the check
 * request's, plus a message id.
 */
package com.renvozo.library.mtsub.core.api

import config.AppConfig

/**
 * 功能-消耗用户次数
 */
class FunctionUserConsumeRequest(
  private val appId: String,
  private val functionCode: String,
  private val count: String,
  private val messageId: String
) :
  SubRequest("/v2/function/user/consume.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(8)
    map["app_id"] = appId
    map["function_code"] = functionCode
    map["platform"] = if (AppConfig.isWebPlatform()) "3" else "1"
    map["count"] = count
    // The caller supplies messageId; this class neither generates nor checks it.
    map["message_id"] = messageId
    return map
  }

  override fun getTag() = "mtsub_function_user_consume"
}
