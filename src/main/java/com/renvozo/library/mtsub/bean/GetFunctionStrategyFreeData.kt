/*
 * Holds a function-strategy response parsed by Gson, wrapping the "function_list" array in
 * FunctionList entries; since its one parameter has a default, Kotlin adds a no-argument
 * constructor, so an absent key leaves an empty list.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取功能策略免费Bean
 */
data class GetFunctionStrategyFreeData(
    @SerializedName("function_list")
    var function_list: List<FunctionList> = listOf()
) {

    /**
     * One function entry, pairing a numeric type with its description text and carrying share and
     * free flags beside a text field for free-use details.
     */
    data class FunctionList(
        @SerializedName("function_code")
        var function_code: String,
        @SerializedName("function_name")
        var function_name: String,
        @SerializedName("function_type")
        var function_type: Int,
        @SerializedName("function_type_desc")
        var function_type_desc: String,
        @SerializedName("is_share")
        var is_share: Boolean,
        @SerializedName("is_free")
        var is_free: Boolean,
        @SerializedName("free_leave_desc")
        var free_leave_desc: String
    )
}
