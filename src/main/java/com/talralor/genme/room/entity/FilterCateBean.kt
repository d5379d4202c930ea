/*
 * Gson model for one filter category, keyed by the JSON id.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * name maps by its property name; materialList is null when material_list is absent.
 */
data class FilterCateBean(
    @SerializedName("id")
    var cateId: String,
    var name: String,
    @SerializedName("material_list")
    var materialList: MutableList<FilterBean>? = null
) : BaseBean()
