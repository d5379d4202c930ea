/*
 * Gson-mapped response holding a list of consume records plus a cursor string. Both default to
 * empty when not supplied.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class MDConsumeData(
        @SerializedName("list")
        var list: List<ConsumeItem> = emptyList(),
        @SerializedName("cursor")
        var cursor: String = ""
) {
    /**
     * Single record of order id, pay time, product name and amount. None of its fields has a
     * default value.
     */
    data class ConsumeItem(
            @SerializedName("order_id")
            var order_id: String,
            @SerializedName("pay_time")
            var pay_time: Long,
            @SerializedName("product_name")
            var product_name: String,
            @SerializedName("meidou_amount")
            var meidou_amount: Int
    )
}
