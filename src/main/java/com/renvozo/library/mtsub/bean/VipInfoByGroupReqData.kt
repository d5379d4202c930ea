/*
 * Request body for a VIP lookup by group, sending the app id and account type as numbers.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class VipInfoByGroupReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("vip_group")
    var vip_group: String,
    @SerializedName("account_type")
    var account_type: Int,
    @SerializedName("account_id")
    var account_id: String,
) {
    /**
     * Body properties are left out of the data-class equals and copy, yet Gson still serializes
     * them.
     */
    @SerializedName("bizCode")
    var bizCode = ""

    @SerializedName("platform")
    var platform: Int = 1

    @SerializedName("google_id")
    var google_id: String = ""
}
