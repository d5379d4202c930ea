package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 检测学生身份信息
 */
data class CheckStudentData(
    /** is_student( string )  true：是学生；false：否/未开通  */
    @SerializedName(value = "is_student")
    var is_student: String,
    /** certified_time( long )  认证时间，用于判断是否过期  */
    @SerializedName(value = "certified_time")
    var certified_time: Long
)
