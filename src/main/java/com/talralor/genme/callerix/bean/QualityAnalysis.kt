package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

/**
 * 质量分析 审核照片
 */
data class QualityAnalysis(
    val code: Int?,
    val url: String?,
    val index: Int?,
    val msg: String?,
) : BaseBean()
