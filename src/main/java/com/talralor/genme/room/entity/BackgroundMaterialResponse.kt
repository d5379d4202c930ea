package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * 背景素材分类列表
 */
data class BackgroundMaterialResponse(
    @SerializedName(value = "cate_list")
    var cateList : List<BackgroundCateBean>? = null
) : BaseBean()
