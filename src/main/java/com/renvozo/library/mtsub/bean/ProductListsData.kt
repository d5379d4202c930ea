/*
 * Maps a product listing response through Gson: display settings plus tabs, each holding
 * ProductListData.ListData products.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class ProductListsData(
    @SerializedName("style")
    var style: Int = 0,
    @SerializedName("channel_show_style")
    var channel_show_style: Int = 0,
    @SerializedName("product_list")
    var product_list: List<ProductList> = listOf()
) {
    /**
     * All fields have defaults, so keys absent from the JSON keep "", 0 or an empty list.
     */
    data class ProductList(
        @SerializedName("tab_title")
        var tab_title: String = "",
        @SerializedName("select")
        var select: Int = 0,
        @SerializedName("show_rights")
        var show_rights: Int = 0,
        @SerializedName("products")
        var products: List<ProductListData.ListData> = listOf()
    )
}
