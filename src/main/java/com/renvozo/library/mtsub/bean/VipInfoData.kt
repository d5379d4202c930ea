/*
 * Holds one VIP status record that Gson maps from JSON. Each property is bound to the snake_case
 * key given in its @SerializedName, and the nested Membership holds the tier details.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * When this is built in Kotlin, six parameters must be passed because they have no default:
 * account_type, membership, active_promotion_status, active_product_d, active_order_id and
 * show_tips. The other parameters fall back to 0, false or an empty string. Because every property
 * is a var, the values can be changed after the record is built.
 */
data class VipInfoData(
    @SerializedName("account_type") var account_type: Int,
    @SerializedName("account_id") var account_id: String = "",
    @SerializedName("is_vip") var is_vip: Boolean = false,
    @SerializedName("use_vip") var use_vip: Boolean = false,
    @SerializedName("limit_type") var limit_type: Int = 0,
    @SerializedName("valid_time") var valid_time: Long = 0,
    @SerializedName("invalid_time") var invalid_time: Long = 0,
    @SerializedName("derive_type") var derive_type: Int = 0,
    @SerializedName("derive_type_name") var derive_type_name: String = "",
    @SerializedName("have_valid_contract") var have_valid_contract: Boolean = false,
    @SerializedName("show_renew_flag") var show_renew_flag: Boolean = false,
    @SerializedName("in_trial_period") var in_trial_period: Boolean = false,
    @SerializedName("trial_period_invalid_time") var trial_period_invalid_time: Long = 0,
    @SerializedName("sub_type") var sub_type: Int = 0,
    @SerializedName("expire_days") var expire_days: Int = 0,
    @SerializedName("sub_type_name") var sub_type_name: String = "",
    @SerializedName("membership") var membership: Membership?,
    @SerializedName("active_promotion_status") var active_promotion_status: Int,
    @SerializedName("active_product_d") var active_product_d: Long,
    @SerializedName("active_order_id") var active_order_id: Long,
    @SerializedName("show_tips") var show_tips: String

) {
    /**
     * The parent's membership property is nullable, so callers must handle the case where this
     * object is absent. The tier is given both as a numeric level and as a readable level_name.
     */
    data class Membership(
        @SerializedName("id") var id: Long,
        @SerializedName("display_name") var display_name: String,
        @SerializedName("level") var level: Long,
        @SerializedName("level_name") var level_name: String
    )
}
