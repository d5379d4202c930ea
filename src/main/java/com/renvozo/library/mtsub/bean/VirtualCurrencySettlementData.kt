/*
 * Gson-mapped pair of a transaction's type and id, both held as Long.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class VirtualCurrencySettlementData(
    @SerializedName("transaction_type")
    var transactionType: Long,
    @SerializedName("transaction_id")
    var transactionId: Long
)
