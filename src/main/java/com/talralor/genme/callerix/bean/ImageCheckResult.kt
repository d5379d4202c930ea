package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * 图片审核结果
 */
data class ImageCheckResult(
    val code: Int?,
    val msg: String?,
    @SerializedName("image_url")
    val imageUrl: String,
    val index: Int = 0,
) : BaseBean()
