/*
 * Builds the request for the entrance banner list of a category group. It passes the group code as
 * given and turns app id and material partition type into strings.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.EntranceBannerListByGroupReqData

/**
 * 根据入口分组类别获取入口 banner 列表
 */
internal class EntranceBannerListRequest(private val request: EntranceBannerListByGroupReqData) :
  SubRequest("/v2/entrance/entrance_banner_list_by_group.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(8)
    map["category_group_code"] = request.category_group_code
    map["app_id"] = request.app_id.toString()
    map["material_partition_type"] = request.material_partition_type.toString()
    return map
  }

  override fun getTag(): String = "mtsub_get_entrance_banner_list_by_group"
}
