/*
 * Holds one analysis text and an optional, later settable list of advice strings.
 */
package com.talralor.genme.room.entity

import com.talralor.genme.data.bean.BaseBean

data class AnalysisCommentBean(
    val analysis: String?,
    var advice: List<String>? = null
) : BaseBean()
