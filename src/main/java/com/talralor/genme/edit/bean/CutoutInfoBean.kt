/*
 * Holds a cutout box as two corner coordinates, kept as strings under snake_case JSON keys, plus a
 * Kind that defaults to -1.
 */
package com.talralor.genme.edit.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class CutoutInfoBean(
    var Kind: Int = -1,
    @SerializedName("bottom_x")
    val bottomX: String? = null,
    @SerializedName("bottom_y")
    val bottomY: String? = null,
    @SerializedName("top_x")
    val topX: String? = null,
    @SerializedName("top_y")
    val topY: String? = null
) : BaseBean()
