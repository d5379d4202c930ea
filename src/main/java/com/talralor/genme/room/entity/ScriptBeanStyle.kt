package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * 样式
 */
data class ScriptBeanStyle(
    @SerializedName("u")
    var underlines: MutableList<UnderlineStyle> = mutableListOf()
) : BaseBean()
