/*
 * Same progress-check fields as ProgressCheckData except transaction_id, which Gson reads as a
 * String, defaulting to "" when absent.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class ProgressCheckDataForH5(
    @SerializedName("transaction_type")
    var transaction_type: Int = 0,
    @SerializedName("transaction_id")
    var transaction_id: String = "",
    @SerializedName("transaction_status")
    var transaction_status: Int = 0,
    @SerializedName("delivery_status")
    var delivery_status: Int = 0,
    @SerializedName("pay_status")
    var pay_status: Int = 0
)
