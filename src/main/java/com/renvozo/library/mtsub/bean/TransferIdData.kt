/*
 * Gson-mapped wrapper holding one transfer_id string, which has no default.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class TransferIdData(
	@SerializedName("transfer_id")
	var transfer_id: String,
)
