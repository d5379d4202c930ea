/*
 * Data holder with a fixed icon and jumpType and a mutable name and localCachePath, all nullable
 * and null by default.
 */
package com.talralor.genme.edit.bean

import com.talralor.genme.data.bean.BaseBean

data class PhotoAnalysisImproveItem(
    val icon: String? = null,
    var name: String? = null,
    var localCachePath: String? = null,
    val jumpType: String? = null
) : BaseBean()
