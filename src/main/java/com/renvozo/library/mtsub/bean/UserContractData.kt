/*
 * Gson-mapped list of a user's subscription contracts. Each entry carries amount, timing, receiver
 * and currency fields, plus a nested VipStatus with its own validity window.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * Stays null when the JSON has no data key, so callers must null-check before iterating.
 */
data class UserContractData(
    @SerializedName("data") var data: List<ListData>? = null
) {
    /**
     * One subscription contract; vip_status is the only field here with no default value.
     */
    data class ListData(
        @SerializedName("invalid_time") var invalid_time: Long = 0L,
        @SerializedName("next_withhold_time") var next_withhold_time: Long = 0L,
        @SerializedName("contract_id") var contract_id: Long = 0L, //	主键id
        @SerializedName("plan_amount") var plan_amount: Long = 0L, //	续订金额
        @SerializedName("valid_time") var valid_time: Long = 0L,// premium 生效时间(s) 无权益值为 0
        @SerializedName("receiver_id") var receiver_id: Long = 0L,
        @SerializedName("receiver_type") var receiver_type: Long = 0L,
        @SerializedName("receiver_gid") var receiver_gid: Long = 0L,//该订阅关联的账号ID mtaccount
        @SerializedName("money_unit") var money_unit: String = "",
        @SerializedName("money_symbol") var money_symbol: String = "",//	字符串	货币符号
        @SerializedName("sub_period") var sub_period: Long = 0L,//整型	订阅周期：1：月2：季度3：年
        @SerializedName("vip_status") var vip_status: VipStatus
    )

    /**
     * Premium entitlement window nested in each contract, kept apart from the contract's top-level
     * valid_time and invalid_time.
     */
    data class VipStatus(
        @SerializedName("invalid_time") var invalid_time: Long = 0L, // premium 失效时间(s) 无权益值为 0
        @SerializedName("valid_time") var valid_time: Long = 0L // premium 生效时间(s) 无权益值为 0
    )
}
