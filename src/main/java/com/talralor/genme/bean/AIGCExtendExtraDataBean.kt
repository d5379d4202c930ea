package com.talralor.genme.bean

import com.talralor.genme.data.bean.BaseBean

/**
 * Image expansion settings. ratioLevel may still be null despite its default; l/t/r/b default to
 * 0f.
 */
data class AIGCExtendExtraDataBean(
    val ratioLevel: Int? = 0,//	比例等级	int	1
    val expandType: String? = null,//	扩图类型type	string	DIY_RATIO
    val fillMode: String? = null,//	填充方式	string	SHORT_EDGE_FILL
    val l: Float = 0f, // 左侧扩展
    val t: Float = 0f, // 顶部扩展
    val r: Float = 0f, // 右侧扩展
    val b: Float = 0f, // 底部扩展
) : BaseBean()
