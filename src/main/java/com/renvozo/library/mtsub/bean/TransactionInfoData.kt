package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 上报订阅返回数据 类
 */
data class TransactionInfoData(
	@SerializedName("TransactionId")
	var TransactionId: String,

	@SerializedName("TransactionType")
	var TransactionType: String,
)
