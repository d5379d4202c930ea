/*
 * Gson model of an account balance reply that maps snake_case JSON keys to properties of the same
 * name, with per-day amount lists made of MDDayNum entries.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * Several amounts are typed Number rather than Int, so fractional values can be held; both lists
 * default to empty when built in Kotlin.
 */
data class AccountBalanceData(
    @SerializedName("total_amount")
    var total_amount: Number,

    @SerializedName("meidou_available_amount")
    var meidou_available_amount: Int,

    @SerializedName("meiye_available_amount")
    var meiye_available_amount: Number,

    @SerializedName("meiye_forever_amount")
    var meiye_forever_amount: Int,

    @SerializedName("meiye_follow_amount")
    var meiye_follow_amount: Number,

    @SerializedName("my_credits")
    var my_credits: String,

    @SerializedName("meiye_day_num_list")
    var meiye_day_num_list: List<MDDayNum> = emptyList(),

    @SerializedName("meiye_day_num_without_follow_list")
    var meiye_day_num_without_follow_list: List<MDDayNum> = emptyList(),
) {
    /**
     * Pairs a day with its amount; day defaults to 0 when built in Kotlin.
     */
    data class MDDayNum(
        @SerializedName("day")
        var day: Int = 0,
        @SerializedName("num")
        var num: Number
    )
}
