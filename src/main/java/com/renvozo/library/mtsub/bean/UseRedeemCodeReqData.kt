/*
 * Carries an app ID and a redeem code, which Gson maps to the JSON keys app_id and redeem_code.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class UseRedeemCodeReqData(
        //	整型	mtsub
        @SerializedName("app_id")
        var app_id: Long,
        //	字符串	兑换码
        @SerializedName("redeem_code")
        var redeem_code: String
)
