/*
 * Product lookup request; product_ids is one String rather than a list, sent with country_code.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class QueryProductByIdsData(
    @SerializedName("product_ids")
    var product_ids: String,
    @SerializedName("country_code")
    var country_code: String
)
