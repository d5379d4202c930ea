/*
 * Holds a free-use grant for a VIP permission, with field names mapped by Gson from snake_case
 * keys, including overall, daily and remaining time limits. The overridden toString prints a
 * readable subset for logging.
 */
package com.talralor.genme.subscribe.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean
import com.talralor.genme.utils.TimeUtils

data class VipPermissionFreeUseBean(
    @SerializedName("permission_id") var permissionId: String? = null,
    @SerializedName("limit_free_count") var remain: Int = 0,
    @SerializedName("function_code") var functionCode: String? = null,
    @SerializedName("policy_period") var policyPeriod: Int = 0,
    @SerializedName("end_at") val endTime: Long, //时间结束
    @SerializedName("act_id") val actId: Int, //活动ID
    @SerializedName("type") val type: Int,
    @SerializedName("remain_time") var remainTime: Float, //剩余时长
    @SerializedName("daily_end_at") val dailyEndAt: Long, //每日使用结束时间
    @SerializedName("limit_time") val limitTime: Int, //每日可使用限时
    var firstShowTime: Long = 0L, //首次展示时间
) : BaseBean() {

    /**
     * Declared outside the constructor, so it starts false and is left out of equals, hashCode,
     * copy and the component functions.
     */
    var timeUseFinish = false

    override fun toString(): String {
        // endTime is multiplied by 1000 before formatting, so it is read as seconds and formatted
        // as milliseconds.
        return "VipPermissionFreeUseBean(permissionId=$permissionId), remain=$remain, remainTime=$remainTime, endTime=$endTime, endTimeStr=${TimeUtils.formatDateTime(endTime * 1000)}, actId=$actId, firstShowTime=${firstShowTime}"
    }
}
