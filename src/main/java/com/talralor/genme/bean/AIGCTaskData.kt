/*
 * Bundles a per-feature function key and a free-form extra-data string with the SDK parameters for
 * an AIGC task.
 */
package com.talralor.genme.bean

import com.talralor.genme.aigc.AigcSdkParamsApi
import com.talralor.genme.data.bean.BaseBean

data class AIGCTaskData(
    var functionKey: String = "", // 功能key，每个功能唯一，不可重复
    var extraData: String = "", // 保存一些信息，android不需要管
    val aigcSdkParams: AigcSdkParamsApi.AigcSdkParams, // sdk 需要的参数
) : BaseBean()
