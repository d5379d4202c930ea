/*
 * Response object for a gid query. It holds a status code, an error code, a message, and a
 * nullable list of entries.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 查询gid
 *
 */
data class GidsData(
    @SerializedName("data")
    var data: List<ListData>? = null,
    @SerializedName("code")
    var code: Int,
    @SerializedName("error_code")
    var error_code: String,
    @SerializedName("message")
    var message: String
) {
    /**
     * Both fields are nullable, so an entry may have a gid without a purchase token, or the other
     * way round.
     */
    data class ListData(
        @SerializedName("gid")
        var gid: String? = null,
        @SerializedName("purchase_token")
        var purchase_token: String? = null
    )
}
