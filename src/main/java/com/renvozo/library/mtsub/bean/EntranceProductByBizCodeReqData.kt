/*
 * Request body naming an app and a business code for entrance products.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class EntranceProductByBizCodeReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("entrance_biz_code")
    var entrance_biz_code: String
) {
    /**
     * Because they are declared in the body, these fields stay out of equals, hashCode and copy.
     */
    @SerializedName("business_flag")
    var business_flag: Int = 0
    @SerializedName("platform")
    var platform: Int = -1
    @SerializedName("vip_group")
    var vip_group: String = ""
}
