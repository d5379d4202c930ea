package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取营销配置位bean
 * @param entrance_biz_code String 场景码
 * @param app_id String 应用id
 * @param vip_group String 会员分组
 * @param appoint_vip_type Int 指定会员类型
 */
data class GetMarketingModuleReqData(
    @SerializedName("entrance_biz_code") var entrance_biz_code: String,
    @SerializedName("app_id") var app_id: String,
    @SerializedName("vip_group") var vip_group: String,
    @SerializedName("appoint_vip_type") var appoint_vip_type: Int = 1
)
