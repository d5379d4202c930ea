/*
 * Request body with a group code and app_id, plus two properties set in the body: business_flag 0
 * and platform 1.
 */
package com.renvozo.library.mtsub.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EntranceCategoryListByGroupReqData(
    @SerializedName("category_group_code")
    var category_group_code: String,
    @SerializedName("app_id")
    var app_id: Long
) {
    /**
     * This property is declared outside the constructor, so copy() gives it back 0 and equality
     * ignores it.
     */
    @SerializedName("business_flag")
    var business_flag = 0

    @SerializedName("platform")
    var platform = 1
}
