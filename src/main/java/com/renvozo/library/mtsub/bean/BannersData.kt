/*
 * Holds a Gson-read response: a list of categories, each with naming fields, a type and two banner
 * lists sharing one item type.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class BannersData(
    @SerializedName(value = "data")
    var data: List<BannerData> = emptyList(),
) {
    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and keys missing
     * from the JSON keep these values, e.g. category_type stays 1.
     */
    data class BannerData(
        @SerializedName(value = "category_name")
        var category_name: String = "",
        @SerializedName(value = "entrance_biz_code")
        var entrance_biz_code: String = "",
        @SerializedName(value = "category_type")
        var category_type: Int = 1,
        @SerializedName(value = "scribe_banner_list")
        var scribe_banner_list: List<GetBannerData.Banner.ListData> = emptyList(),
        @SerializedName(value = "meidou_banner_list")
        var meidou_banner_list: List<GetBannerData.Banner.ListData> = emptyList(),
    )
}
