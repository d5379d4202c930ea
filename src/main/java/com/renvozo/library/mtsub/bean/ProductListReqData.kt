/*
 * Request body for the product-list query, where only app_id is required and filters are assigned
 * after construction.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 商品列表 - 查询请求参数
 */
data class ProductListReqData(
    @SerializedName("app_id")
    var app_id: Long,
) {
    /**
     * Body properties stay out of the data class's equals, copy and toString, and -1 is the
     * starting value here as for product_type and member_type.
     */
    @SerializedName("supplier_id")
    var supplier_id: Int = -1 // 默认值-1

    @SerializedName("product_type")
    var product_type: Int = -1 // 默认值-1

    @SerializedName("uid")
    var uid: String = ""

    @SerializedName("country_code")
    var country_code: String = ""

    @SerializedName("platform")
    var platform: Int = 1 // 商品平台，默认1

    @SerializedName("member_type")
    var member_type: Int = -1 // 默认值-1
}
