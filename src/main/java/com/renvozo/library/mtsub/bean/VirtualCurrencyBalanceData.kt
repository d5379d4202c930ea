package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * @description: 虚拟币余额
 */
data class VirtualCurrencyBalanceData(
    @SerializedName("meidou_balance")
    var meidouBalance: Long,
    @SerializedName("meiye_balance")
    var meiyeBalance: Long,
    @SerializedName("total_amount")
    var total_amount: Long
)
