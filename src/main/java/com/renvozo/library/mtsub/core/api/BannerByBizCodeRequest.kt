/*
 * Builds the request for one placement's banner material, copying the entrance biz code and
 * material partition type from the request data.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.GetBannerDataReqData

/**
 * 根据运营位 code 获取物料
 */
internal class BannerByBizCodeRequest(private val request: GetBannerDataReqData) :
  SubRequest("/v2/entrance/banner_by_biz_code.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(4)
    map["entrance_biz_code"] = request.entrance_biz_code
    map["material_partition_type"] = request.material_partition_type
    return map
  }

  override fun getTag(): String = "mtsub_banner_by_biz_code"
}
