/*
 * Maps an entrance-based entitlement response from JSON into Kotlin objects through Gson, with
 * each @SerializedName key as the wire field name. The top level holds the account identity, one
 * VipInfo with membership state and a list of RightsInfo entries. VipInfo can hold a nullable
 * Membership. Beyond field storage and data-class equality, copy and toString, nothing here has
 * behaviour. account_type has no default, so Kotlin generates no no-arg constructor for the outer
 * class, unlike the three nested classes, where every parameter has a default.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 根据活动入口获取用户权益信息
 *
 */
data class VipInfoByEntranceData(
        @SerializedName("account_type")
        var account_type: Int,
        @SerializedName("account_id")
        var account_id: String = "",//账号id，账号类型为1时表示mt_uid，为2时表示imei，当前是imei的MD5值
        @SerializedName("vip_info")
        var vip_info: VipInfo = VipInfo(),
        @SerializedName("rights_info")
        var rights_info: List<RightsInfo> = emptyList()
) {


    /**
     * Membership state at request time. valid_time and invalid_time form a start/end pair, both
     * defaulting to 0, and trial_period_invalid_time is meaningful only when in_trial_period is
     * true. active_promotion_status, active_product_d and active_order_id default to -1, outside
     * the documented 0 and 1 status values, so "no promotion data" stays distinct from state 0.
     * membership stays null when absent, so readers must null-check it.
     */
    data class VipInfo(
            @SerializedName("is_vip")
            var is_vip: Boolean = false,//当前时刻用户是否拥有会员
            @SerializedName("use_vip")
            var use_vip: Boolean = false,//			当前时刻用户是否开启了会员开关
            @SerializedName("limit_type")
            var limit_type: Int = 0,//会员区分权益级别。0：无限权益；1：限量权益。
            @SerializedName("valid_time")
            var valid_time: Long = 0,//会员开始时间
            @SerializedName("invalid_time")
            var invalid_time: Long = 0,//会员结束时间
            @SerializedName("derive_type")
            var derive_type: Int = 0,//会员衍生类型。0：普通会员；1：买赠会员。
            @SerializedName("derive_type_name")
            var derive_type_name: String = "",//derive_type为0时，该字段为空。derive_tpye为1时，该字段表示买赠会员的来源，remark字段，例如买赠会员来源为9.9元/周，则该字段值为“享周卡”
            @SerializedName("have_valid_contract")
            var have_valid_contract: Boolean = false,//			是否拥有止赢套餐的有效合同。
            @SerializedName("show_renew_flag")
            var show_renew_flag: Boolean = false,//是否显示开启免费试用引导点击开启套餐
            @SerializedName("in_trial_period")
            var in_trial_period: Boolean = false,//	用户是否处于试用期，true表示处于试用期
            @SerializedName("trial_period_invalid_time")
            var trial_period_invalid_time: Long = 0,//试用期失效时间，仅in_trial_period为true时存在。
            @SerializedName("sub_type")
            var sub_type: Int = 0,//会员类型
            //3个月:90天，1年:365天
            @SerializedName("expire_days")
            var expire_days: Int = 0,//			会员时长，单位天，is_vip为false时，该字段为0
            @SerializedName("sub_type_name")
            var sub_type_name: String = "",//会员类型名称
            @SerializedName("membership")
            var membership: Membership? = null,//套餐信息。
            @SerializedName("active_promotion_status")
            var active_promotion_status: Int = -1,//！！！限会员时，才能改promotion状态      活动促销活动中状态。0：用户可领取，到此状态前用户的状态是是否是新会员不确定；1：用户可修改， 到此状态前用户是非新会员，新会员是在次状态开启后得到apply_promotion_success事件以后的数据。
            @SerializedName("active_product_d")
            var active_product_d: Long = -1,//活动所在会员价格单元   活动所在会员价格单元的id
            @SerializedName("active_order_id")
            var active_order_id: Long = -1,//活动所在购买创建的订单id（需要使用
            @SerializedName("show_tips")
            var show_tips: String = ""//当前用户的状态下需要展示的tips
    ) {

    }

    /**
     * Package details nested in VipInfo. id and level default to -1, and display_name defaults to
     * a single space rather than an empty string, so isEmpty() on a defaulted display_name returns
     * false.
     */
    data class Membership(
            @SerializedName("id")
            var id: Long = -1,
            @SerializedName("display_name")
            var display_name: String = " ",
            @SerializedName("level")
            var level: Long = -1,//根据type返回对应的等级：ranking_level is_vip表示会员等级;vip_flag表示显示名后面的vip标签等级;promotion_flag表示显示名后面的优惠mark
            @SerializedName("level_name")
            var level_name: String = ""//"level_name": "会员赠送"//显示“会员赠送”字样,level_name字段为空则不显示
    )

    /**
     * One entitlement entry. commodity_count defaults to -1, so a missing count stays
     * distinguishable from a real count of 0 shown with commodity_unit.
     */
    data class RightsInfo(
            @SerializedName("commodity_id")
            var commodity_id: String = "",
            @SerializedName("commodity_name")
            var commodity_name: String = "",
            @SerializedName("commodity_count")
            var commodity_count: Int = -1,//权益数量
            @SerializedName("commodity_unit")
            var commodity_unit: String = "",//权益单次，如“张
            @SerializedName("show_tips")
            var show_tips: String = "",//客户端显示文案
            @SerializedName("link_words")
            var link_words: String = ""//所属活动link词汇


    )
}
