/*
 * Maps a JSON response with code, error_code and message, plus a nullable list of transaction
 * entries.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class TransactionIdData(
	@SerializedName("data")
	var data: List<ListData>? = null,

	@SerializedName("code")
	var code: Int,

	@SerializedName("error_code")
	var error_code: String,

    @SerializedName("message")
	var message: String,
) {
    /**
     * Each entry pairs one transaction ID with its purchase token.
     */
    data class ListData(

        @SerializedName("transaction_id")
        var transaction_id: String = "",

        @SerializedName("purchase_token")
		var purchase_token: String = ""
    )
}
