/*
 * Describes the data Gson maps from a response keyed by sub_info, purchase_info, function_info and
 * style. SubInfo and PurchaseInfo both hold their products as ProductListData.ListData, so items
 * from either list share one shape.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * All three sections are nullable, so a caller must check each one before reading it. When the
 * class is built directly in Kotlin, style defaults to -1.
 */
data class GetEntranceProductsByFunctionData(

    @SerializedName("sub_info")
    var sub_info: SubInfo?,

    @SerializedName("purchase_info")
    var purchase_info: PurchaseInfo?,

    @SerializedName("function_info")
    var function_info: FunctionInfo?,

    @SerializedName("style")
    var style: Int = -1

) {
    /**
     * sub_info
     */
    data class SubInfo(
        @SerializedName("title")
        var title: String,

        @SerializedName("title_explain")
        var title_explain: String,

        @SerializedName("explain_line")
        var explain_line: Boolean,

        @SerializedName("select")
        var select: Int,

        @SerializedName("products")
        var products: List<ProductListData.ListData> = emptyList()
    )

    /**
     * purchase_info
     */
    data class PurchaseInfo(
        @SerializedName("meidou_entrance")
        var meidou_entrance: MeidouEntrance = MeidouEntrance(),

        @SerializedName("products")
        var products: List<ProductListData.ListData> = emptyList()
    ) {

        /**
         * meidou_entrance
         */
        data class MeidouEntrance(
            @SerializedName("app_id")
            var app_id: Long = -1,

            /**
             * 美豆购买入口
             */
            @SerializedName("entrance_biz_code")
            var entrance_biz_code: String = ""
        )
    }

    /**
     * Every parameter has a default, so Kotlin gives this class a no-arg constructor. When Gson
     * builds it, a key missing from the JSON keeps its default, such as -1 for free_limit.
     */
    data class FunctionInfo(
        @SerializedName("function_code")
        var function_code: String = "",

        @SerializedName("function_name")
        var function_name: String = "",

        @SerializedName("function_type")
        var function_type: Int = -1,

        @SerializedName("free_limit")
        var free_limit: Int = -1
    )
}
