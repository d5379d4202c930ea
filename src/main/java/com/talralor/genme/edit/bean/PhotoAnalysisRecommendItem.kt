/*
 * Data holder with a fixed icon, imgUrl and jumpUrl and a mutable name, all nullable and null by
 * default.
 */
package com.talralor.genme.edit.bean

import com.talralor.genme.data.bean.BaseBean

data class PhotoAnalysisRecommendItem(
    val icon: String? = null,
    val imgUrl: String? = null,
    var name: String? = null,
    val jumpUrl: String? = null
) : BaseBean()
