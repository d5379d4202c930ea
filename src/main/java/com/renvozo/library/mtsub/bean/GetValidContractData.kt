/*
 * Response object that Gson fills from JSON. Its `data` list stays null when the key is missing,
 * and each entry describes one user contract: its amount, currency, validity window, billing
 * period, status, receiver ids and next withholding time.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取用户合同数据
 */
data class GetValidContractData(
    @SerializedName("data")
    var data: List<ListData>? = null
) {
    /**
     * One contract record. Numeric fields default to 0 and text fields to an empty string, so
     * after parsing a missing key cannot be told apart from a real zero or empty value.
     */
    data class ListData(
        @SerializedName("contract_id")
        var contract_id: Long = 0,
        @SerializedName("plan_amount")
        var plan_amount: Long = 0,
        @SerializedName("valid_time")
        var valid_time: Long = 0,
        @SerializedName("invalid_time")
        var invalid_time: Long = 0,
        @SerializedName("money_unit")
        var money_unit: String = "",
        @SerializedName("product_name")
        var product_name: String = "",
        @SerializedName("sub_period")
        var sub_period: Int = 0,
        @SerializedName("sub_period_duration")
        var sub_period_duration: Int = 0,
        @SerializedName("user_contract_status")
        var user_contract_status: Int = 0,
        @SerializedName("money_symbol")
        var money_symbol: String = "",
        @SerializedName("commodity_id")
        var commodity_id: String = "",
        @SerializedName("receiver_type")
        var receiver_type: Long = 0,
        @SerializedName("receiver_id")
        var receiver_id: Long = 0, //收款id
        @SerializedName("receiver_gid")
        var receiver_gid: Long = 0,
        @SerializedName("next_withhold_time")
        var next_withhold_time: Long = 0 // 下次扣款时间
    )
}
