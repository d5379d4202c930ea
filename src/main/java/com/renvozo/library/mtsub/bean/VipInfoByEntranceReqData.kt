/*
 * Request body keyed by an entrance biz code; unlike the group request, it sends the app id and
 * account type as Strings.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class VipInfoByEntranceReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("account_type")
    var account_type: String,
    @SerializedName("account_id")
    var account_id: String,
    @SerializedName("entrance_biz_code")
    var entrance_biz_code: String,
)
