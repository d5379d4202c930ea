package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 交易创建请求实体类
 */
data class TransactionCreateReqData(

	@SerializedName("product_id")
	var product_id: String,

	@SerializedName("buyer_type")
	var buyer_type: Int,

	@SerializedName("buyer_id")
	var buyer_id: String,

	@SerializedName("product_type")
	var product_type: Int,
	) {
	/**
	 * 是否为外显支付
	 */
	@SerializedName("is_outer_show")
	var is_outer_show: Boolean = false

	/**
	 * 追踪数据
	 */
	@SerializedName("transferData")
	var transferData: TransferData? = null

	/**
	 * 组的唯一识别 ID
	 */
	@SerializedName("product_group_id")
	var product_group_id: String = ""

	/**
	 * 第三方服务商对应的订阅商品 ID
	 */
	@SerializedName("third_product_id")
	var third_product_id: String = ""

	/** 平台类型，默认为 1 */
	@SerializedName("platform")
	var platform: Int = 1

	/**
	 * 推广 ID
	 */
	@SerializedName("promotion_id")
	var promotion_id: Long = -1L

	/**
	 * 追踪 Id
	 */
	@SerializedName("transfer_id")
	var transfer_id: String = ""

	/**
	 * 外显渠道
	 */
	@SerializedName("outer_show_channel")
	var outer_show_channel: String = ""
}
