/*
 * Builds the parameters for "/v2/transaction/permission_check.json" from a PermissionCheckReqData,
 * renaming buyer fields on the way.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.PermissionCheckReqData

/**
 * 检查用户是否有购买此商品的权限
 */
internal class PermissionCheckRequest(private val permissionRequestData: PermissionCheckReqData) : SubRequest("/v2/transaction/permission_check.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String,String>(4).apply {
            put("product_id",permissionRequestData.product_id)
            // buyer_type is sent as account_type (converted to a string) and buyer_id as
            // account_id. No app_id is included in this map.
            put("account_type",permissionRequestData.buyer_type.toString())
            put("account_id",permissionRequestData.buyer_id)
        }
    }
    override fun getTag(): String {
        return "mtsub_check_product"
    }
}
