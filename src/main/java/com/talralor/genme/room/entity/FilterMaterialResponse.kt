/*
 * Wraps the cate_list array of filter categories for Gson.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * cateList is null when cate_list is absent.
 */
data class FilterMaterialResponse(
    @SerializedName("cate_list")
    var cateList: List<FilterCateBean>? = null
) : BaseBean()
