/*
 * Tracking payload carried in TransactionCreateReqData.transferData as three required strings:
 * base_data, business_data, big_data.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class TransferData(

	@SerializedName("base_data")
	var base_data: String,
    /**
     * 业务相关
     */
	@SerializedName("business_data")
	var business_data: String,

	@SerializedName("big_data")
	var big_data: String,
)
