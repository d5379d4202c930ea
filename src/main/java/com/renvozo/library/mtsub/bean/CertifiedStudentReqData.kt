package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 学生认证请求数据
 */
data class CertifiedStudentReqData(
    /** app_id( string )  */
    @SerializedName(value = "app_id")
    var app_id: String,
    /** account_id( string )  用户账号ID  */
    @SerializedName(value = "account_id")
    var account_id: String
) {
    /** 取消认证（默认"" 取消认证：cancel）  */
    @SerializedName(value = "cancel")
    var cancel: String = ""
}
