/*
 * Gson-mapped app and account identifiers, plus platform and google_id.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * Mtsub订阅关系查询
 */
data class UserContractReqData(
    @SerializedName("app_id") var app_id: Long,
    @SerializedName("account_type") var account_type: Int,
    @SerializedName("account_id") var account_id: String
) {
    /**
     * These are body properties, so Gson still writes them, but data-class equals, copy and
     * toString ignore them.
     */
    @SerializedName("platform") var platform: Int = 1
    @SerializedName("google_id") var google_id: String = ""
}
