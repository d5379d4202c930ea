/*
 * Gson maps a response here: a numeric code, an error code and message, and a nullable list of
 * entries.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class EntranceListData(

    @SerializedName("data")
    var data: List<ListData>? = null,

    @SerializedName("code")
    var code: Int = 0,

    @SerializedName("error_code")
    var error_code: String = "",

    @SerializedName("message")
    var message: String = ""
) {
    /**
     * Each entry holds three strings, empty when the JSON omits them.
     */
    data class ListData(
        @SerializedName("entrance_id")
        var entrance_id: String = "",

        @SerializedName("entrance_name")
        var entrance_name: String = "",

        @SerializedName("entrance_type")
        var entrance_type: String = ""
    )
}
