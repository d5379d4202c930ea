package com.talralor.genme.bean

import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip

/**
 * 用于比较的数据
 *
 * @param oldClip 拼接旧资源clip
 * @param newClip 拼接新资源clip
 */
data class CompareClipParam(
    val oldClip: MTSingleMediaClip,
    val newClip: MTSingleMediaClip,
    var updateTimes: Int,
    var currentFunction: String? = null
)
