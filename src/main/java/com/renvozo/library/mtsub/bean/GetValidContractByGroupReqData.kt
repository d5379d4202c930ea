/*
 * Gson request body naming an app, a vip group, and an account by type and id.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class GetValidContractByGroupReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("vip_group")
    var vip_group: String,
    @SerializedName("account_type")
    var account_type: Int,
    @SerializedName("account_id")
    var account_id: String
) {
    /**
     * These sit outside the constructor, so equals, copy and toString ignore platform and
     * google_id.
     */
    @SerializedName("platform")
    var platform: Int = 1

    @SerializedName("google_id")
    var google_id: String = ""
}
