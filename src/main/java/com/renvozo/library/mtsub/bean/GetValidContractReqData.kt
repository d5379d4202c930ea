/*
 * Request body naming the app and account to query. `platform` is declared outside the
 * constructor, so it stays 1 unless reassigned.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class GetValidContractReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("account_type")
    var account_type: Int,
    @SerializedName("account_id")
    var account_id: String
) {
    /**
     * 默认为1
     */
    @SerializedName("platform")
    var platform: Int = 1
}
