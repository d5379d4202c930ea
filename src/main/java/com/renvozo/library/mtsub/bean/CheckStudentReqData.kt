package com.renvozo.library.mtsub.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 校验学生证信息
 * 参数
 */
@Keep
data class CheckStudentReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("account_id") // 用户ID
    var account_id: String
)
