/*
 * Maps a ListByThirdIdsReqData onto the list-by-third-ids endpoint, always sending
 * third_product_ids and dropping fields left at their sentinel values.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.ListByThirdIdsReqData

import java.util.HashMap

internal class ProductListByThirdIdsRequest(private val request: ListByThirdIdsReqData) : SubRequest("/v2/product/list_by_third_ids.json") {
    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("third_product_ids", request.third_product_ids)
            // -1 marks an unset app_id or platform, so that key is omitted; any other value,
            // including 0, is sent.
            if (request.app_id != -1L) {
                put("app_id", request.app_id.toString())
            }
            if (request.platform != -1) {
                put("platform", request.platform.toString())
            }
            if (request.country_code.isNotEmpty()) {
                put("country_code", request.country_code)
            }
        }
    }

    override fun getTag() = "mtsub_list_by_third_ids"
}
