/*
 * Request body for the popup-config query, where the three constructor keys are required.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 弹窗配置 - 查询请求参数
 */
data class PopupConfigReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("entrance_biz_code")
    var entrance_biz_code: String,
    @SerializedName("popup_key")
    var popup_key: String,
) {
    /**
     * Body properties start empty and stay out of the data class's equals, hashCode, toString and
     * copy.
     */
    @SerializedName("business_flag")
    var business_flag : String = ""

    @SerializedName("product_id")
    var product_id : String = ""
}
