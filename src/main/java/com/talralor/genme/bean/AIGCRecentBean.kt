/*
 * Pairs an optional AIGC task with a changeable flag recording whether it was seen.
 */
package com.talralor.genme.bean

import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.talralor.genme.data.bean.BaseBean

data class AIGCRecentBean(
    val aIGCTaskBean: AIGCTaskBean? = null,
    var saw: Boolean = false, // 是否已看
) : BaseBean()
