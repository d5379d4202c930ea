package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 交易创建返回实体类
 */
data class TransactionCreateData(
    @SerializedName("transaction_type")
    var transaction_type: Int = 0,

    @SerializedName("transaction_id")
    var transaction_id: String = "",

    @SerializedName("financial_content")
    var financial_content: String = "",

    /**
     * 支付渠道
     */
    @SerializedName("pay_mode")
    var pay_mode: Int = 0,

)
