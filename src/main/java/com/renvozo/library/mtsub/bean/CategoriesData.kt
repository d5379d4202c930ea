/*
 * Maps a Gson response into a list of categories, each pairing one scribe_product object with a
 * meidou_product list, plus naming fields and a selection flag.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class CategoriesData(
    @SerializedName(value = "data")
    var data: List<CategoryData> = emptyList()
) {
    /**
     * Every parameter has a default, so keys missing from the JSON leave default_select at 0,
     * category_type at 1 and scribe_product as a fresh ProductListsData().
     */
    data class CategoryData(
        @SerializedName(value = "category_name")
        var category_name: String = "",
        @SerializedName(value = "entrance_biz_code")
        var entrance_biz_code: String = "",
        @SerializedName(value = "category_type")
        var category_type: Int = 1,
        @SerializedName(value = "default_select")
        var default_select: Int = 0,
        @SerializedName(value = "scribe_product")
        var scribe_product: ProductListsData = ProductListsData(),
        @SerializedName(value = "meidou_product")
        var meidou_product: List<ProductListData.ListData> = emptyList()
    )
}
