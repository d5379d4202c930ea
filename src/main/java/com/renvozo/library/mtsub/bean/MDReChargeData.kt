package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 充值记录
 */
data class MDReChargeData(
    @SerializedName("cursor") var cursor: String = "",
    @SerializedName("list") var list: List<ReChargeItem> = emptyList()
) {
    /**
     *
     * product_name 商品名称
     * pay_channel 支付渠道
     * pay_time 支付时间
     * order_id 订单ID
     * amount 商品总价
     * money_unit 货币单位
     * money_symbol 货币符号
     *
     */
    data class ReChargeItem(@SerializedName("product_name") var product_name: String,
                            @SerializedName("pay_channel") var pay_channel: String,
                            @SerializedName("pay_time") var pay_time: Long,
                            @SerializedName("order_id") var order_id: String,
                            @SerializedName("amount") var amount: Int,
                            @SerializedName("money_unit") var money_unit: String,
                            @SerializedName("money_symbol") var money_symbol: String)
}
