/*
 * Progress-check request; default Gson output leaves transaction_type out when it is null.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class ProgressCheckReqData(
    @SerializedName("transaction_type")
    var transaction_type: Int?,
    @SerializedName("transaction_id")
    var transaction_id: String
)
