/*
 * Gson-mapped response wrapper holding a single Long balance value.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class MDBalanceData(
        @SerializedName("balance")
        var balance: Long// 余额
)
