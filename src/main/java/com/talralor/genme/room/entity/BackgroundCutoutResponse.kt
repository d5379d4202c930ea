package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * 背景扣图
 */
data class BackgroundCutoutResponse(
    val mask : String? = null,
    @SerializedName(value = "top_x")
    val topX : String? = null,
    @SerializedName(value = "top_y")
    val topY : String? = null,
    @SerializedName(value = "bottom_x")
    val bottomX : String? = null,
    @SerializedName(value = "bottom_y")
    val bottomY : String? = null,
    val kind : Long? = null,
) : BaseBean()
