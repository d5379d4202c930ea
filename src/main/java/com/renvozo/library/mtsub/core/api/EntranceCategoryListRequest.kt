/*
 * Builds the request for the entrance category list of a category group. App id, platform and
 * business flag come from the request data and are turned into strings.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.EntranceCategoryListByGroupReqData

/**
 * 根据入口分组类别获取入口类别列表
 */
internal class EntranceCategoryListRequest(private val request: EntranceCategoryListByGroupReqData) :
  SubRequest("/v2/entrance/entrance_category_list_by_group.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(8)
    map["category_group_code"] = request.category_group_code
    map["app_id"] = request.app_id.toString()
    map["platform"] = request.platform.toString()
    map["business_flag"] = request.business_flag.toString()
    return map
  }

  override fun getTag(): String = "mtsub_get_entrance_category_list_by_group"
}
