package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 学生认证信息
 */
data class CertifiedStudentData(
    /** result( string )   true：认证成功；false：认证失败 ；cancel：取消认证  */
    @SerializedName(value = "result")
    var result: String
)
