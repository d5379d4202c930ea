/*
 * Gson-serialized request for a user's VIP trade history.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class VipTradeHistoryReqData(
    @SerializedName("app_id")
    var app_id: Int,
    @SerializedName("supplier_id")
    var supplier_id: Int,
    @SerializedName("uid")
    var uid: Int
) {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode, toString and copy
     * ignore it; it starts empty.
     */
    @SerializedName("cursor")
    var cursor: String = ""
}
