/*
 * Carries a transaction progress-check result mapped by Gson, with transaction_id read as a Long
 * and missing keys left at 0.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class ProgressCheckData(
    @SerializedName("transaction_type")
    var transaction_type: Int = 0,
    @SerializedName("transaction_id")
    var transaction_id: Long = 0L,
    @SerializedName("transaction_status")
    var transaction_status: Int = 0,
    @SerializedName("delivery_status")
    var delivery_status: Int = 0,
    @SerializedName("pay_status")
    var pay_status: Int = 0
)
