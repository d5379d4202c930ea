/*
 * Request body naming an app and entrance id; platform starts at -1 and Gson writes it even if
 * unchanged.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class EntranceProductReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("entrance_id")
    var entrance_id: String
) {
    @SerializedName("platform")
    var platform: Int = -1
}
