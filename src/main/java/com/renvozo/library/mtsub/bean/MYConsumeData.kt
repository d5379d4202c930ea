/*
 * Models a page of consume records, mapping "list" to the items and "cursor" to a string; both
 * default to empty when not passed.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 消费记录
 * */
data class MYConsumeData(@SerializedName("list") var list: List<ConsumeItem> = emptyList(),
                         @SerializedName("cursor") var cursor: String = "") {
    /**
     * Each record maps the order_id, pay_time, product_name and amount JSON keys.
     */
    data class ConsumeItem(@SerializedName("order_id") var order_id: String,
                           @SerializedName("pay_time") var pay_time: Long,
                           @SerializedName("product_name") var product_name: String,
                           @SerializedName("amount") var amount: Int)
}
