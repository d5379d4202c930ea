/*
 * Gson request body with a group code and app_id, plus one field that is fixed outside the
 * constructor.
 */
package com.renvozo.library.mtsub.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EntranceBannerListByGroupReqData(
    @SerializedName("category_group_code")
    var category_group_code: String,
    @SerializedName("app_id")
    var app_id: Long
) {
    /**
     * Gson still serializes this body property, but equals, hashCode, copy and toString leave it
     * out.
     */
    @SerializedName("material_partition_type")
    var material_partition_type = 2
}
