/*
 * Builds the popup config request. It copies five string fields from the request data and adds
 * platform "3" on web or "1" otherwise.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.PopupConfigReqData
import config.AppConfig

/**
 * 弹窗配置信息
 */
internal class PopupConfigRequest(private val request: PopupConfigReqData) : SubRequest("/v2/entrance/popup_config.json") {
  override fun buildParams(): Map<String, String> {
    val params = HashMap<String, String>()
    params["app_id"] = request.app_id
    params["platform"] = if (AppConfig.isWebPlatform()) "3" else "1"
    params["entrance_biz_code"] = request.entrance_biz_code
    params["business_flag"] = request.business_flag
    params["product_id"] = request.product_id
    params["popup_key"] = request.popup_key
    // Every key is always present; empty fields are still sent.
    return params
  }

  override fun getTag() = "mtsub_entrance_popup_config"
}
