package com.talralor.genme.edit.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * ai扩图的aigc特殊参数
 */
class AiExpandRatio(
    @SerializedName("left")
    val left: Float? = null,
    @SerializedName("top")
    val top: Float? = null,
    @SerializedName("right")
    val right: Float? = null,
    @SerializedName("bottom")
    val bottom: Float? = null
) : BaseBean()
