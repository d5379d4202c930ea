package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * 背景扣图
 */
data class BackgroundCateBean(
    @SerializedName(value = "id")
    var cateId : String,
    var name : String,
    @SerializedName(value = "material_list")
    var materialList: List<BackgroundBean>? = null
) : BaseBean()
