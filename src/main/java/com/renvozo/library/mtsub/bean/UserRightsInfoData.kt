/*
 * Gson-mapped rights summary holding main and sub titles, a list of display rows, and optional tip
 * strings.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class UserRightsInfoData(
    @SerializedName("main_title")
    var main_title: String,
    @SerializedName("sub_title")
    var sub_title: String,
    @SerializedName("show_items")
    var show_items: List<ShowItems> = emptyList(),
    @SerializedName("show_tips")
    var show_tips: List<String>? = null
) {
    /**
     * One row of show_items, and all three fields must be supplied when it is built in code.
     */
    data class ShowItems(
        @SerializedName("key")
        var key: String,
        @SerializedName("value")
        var value: String,
        @SerializedName("light_words")
        var light_words: String,
    )
}
