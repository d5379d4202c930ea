/*
 * Gson-mapped request fields: third-party product ids string, app id, platform and country code.
 * Numeric fields default to -1.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class ListByThirdIdsReqData(
        @SerializedName("third_product_ids")
        var third_product_ids: String = "",
        @SerializedName("app_id")
        var app_id: Long = -1,
        @SerializedName("platform")
        var platform: Int = -1
) {
    /**
     * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it.
     */
    @SerializedName("country_code")
    var country_code: String = ""
}
