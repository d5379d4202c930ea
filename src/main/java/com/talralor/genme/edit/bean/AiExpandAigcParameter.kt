package com.talralor.genme.edit.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * ai扩图的aigc特殊参数
 */
class AiExpandAigcParameter(
    @SerializedName("parameter")
    var aigcParameterChild: AiExpandAigcParameterChild? = null
) : BaseBean()
