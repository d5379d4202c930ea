/*
 * Request body of four required strings (app, account type, account id, commodity), each written
 * by Gson under its snake_case key.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class RightsInfoReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("account_type")
    var account_type: String,
    @SerializedName("account_id")
    var account_id: String,
    @SerializedName("commodity_id")
    var commodity_id:String
)
