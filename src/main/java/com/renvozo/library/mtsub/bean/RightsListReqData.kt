/*
 * Request body for a paged list query, where -1 and the empty string are the defaults until a
 * caller assigns a value.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class RightsListReqData (
    @SerializedName("app_id")
    var app_id: Long = -1,
    @SerializedName("account_type")
    var account_type: Int = -1,
    @SerializedName("account_id")
    var account_id: String = "",
){
    /**
     * These fields sit in the class body, so equals, hashCode, toString and copy leave them out,
     * but Gson still serializes them.
     */
    @SerializedName("platform")
    var platform: Int = -1

    @SerializedName("type")
    var type: Int = -1

    @SerializedName("merchant")
    var merchant: String = ""

    @SerializedName("category")
    var category: String = ""

    @SerializedName("page")
    var page: Int = -1

    @SerializedName("count")
    var count: Int = -1
}
