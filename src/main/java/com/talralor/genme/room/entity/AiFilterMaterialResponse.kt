/*
 * Holds the filter material response, with "cate_list" as the categories and is_update defaulting
 * to true when built in Kotlin.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class AiFilterMaterialResponse(
    @SerializedName("cate_list")
    var cateList: MutableList<AiFilterCateBean>? = null,
    var is_update: Boolean = true,
) : BaseBean()
