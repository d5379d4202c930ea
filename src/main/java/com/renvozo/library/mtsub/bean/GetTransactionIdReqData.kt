/*
 * Gson request body pairing an app id with one purchase tokens string.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class GetTransactionIdReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("purchase_tokens")
    var purchase_tokens: String
)
