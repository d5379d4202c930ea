/*
 * Gson maps a filter category into this class, where JSON "id" becomes cateId and "material_list"
 * becomes materialList, which may be null.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class AiFilterCateBean(
    @SerializedName("id")
    var cateId: String,
    var name: String,
    @SerializedName("material_list")
    var materialList: List<AiFilterBean>? = null
) : BaseBean() {

    companion object {
        const val NONE_CATE_ID = "NONE"
    }

}
