package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 支付结果数据
 * transaction_type 消耗性质
 * transaction_id 交易id
 */
data class MDPayResultData(@SerializedName("transaction_type") var transaction_type: Int,
                           @SerializedName("transaction_id") var transaction_id: String)
