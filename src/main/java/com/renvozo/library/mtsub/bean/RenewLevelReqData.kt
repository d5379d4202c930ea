/*
 * Request body that Gson writes as three JSON strings: app id, Google order id and product id.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class RenewLevelReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("google_order_Id")
    var google_order_Id:String,
    @SerializedName("product_id")
    var product_id:String
)
