/*
 * Builds the material price parameters for the virtual currency endpoint from the same
 * MDMaterialReqData and key layout as MaterialPriceRequest, differing only in path and tag.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.MDMaterialReqData

import java.util.HashMap

internal class VirtualCurrencyMaterialPriceRequest(
    private val appId: String,
    private val materialParams: MDMaterialReqData
) : SubRequest("/v1/virtual/currency/material/price.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", appId)
            // Material ids become one comma-separated string; for example, 7, 8 and 9 give
            // "7,8,9".
            put("material_ids", materialParams.materialIds.joinToString(separator = ","))
            put("biz_client_id", materialParams.bizClientId)
            put("biz_preview_mode", materialParams.bizPreviewMode.toString())
            // Each of the four descriptor strings is added only when non-empty, so an empty
            // bizVersionName sends no biz_version key.
            if (materialParams.bizVersionName.isNotEmpty()) {
                put("biz_version", materialParams.bizVersionName)
            }

            if (materialParams.bizComponentVersion.isNotEmpty()) {
                put("biz_component_version", materialParams.bizComponentVersion)
            }

            if (materialParams.bizClientOs.isNotEmpty()) {
                put("biz_client_os", materialParams.bizClientOs)
            }

            if (materialParams.bizClientModel.isNotEmpty()) {
                put("biz_client_model", materialParams.bizClientModel)
            }
        }
    }

    override fun getTag() = "mtsub_my_material_price"
}
