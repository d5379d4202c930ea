/*
 * Gson-mapped result of using a redeem code: the granted subscription duration and the internal
 * activity ID.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class UseRedeemCodeData(
        //兑换码携带的订阅期限
        @SerializedName("redeem_duration")
        var redeem_duration: Long,
        //活动的内部ID
        @SerializedName("activity_id")
        var activity_id: String
)
