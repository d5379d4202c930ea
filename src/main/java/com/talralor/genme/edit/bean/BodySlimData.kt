package com.talralor.genme.edit.bean

import com.renvozo.core.mbccore.ProcessTool.CustomHelper.CustomDetectData.MBC3DBodySlimData
import com.talralor.genme.data.bean.BaseBean

/**
 * 身型调整人像检测返回数据
 * @param mBC3DBodySlimData 检测数据
 * @param haveBody 是否检测出身体轮廓
 */
data class BodySlimData(
    val mBC3DBodySlimData: MBC3DBodySlimData.Data? = null,
    val haveBody: Boolean = false
) : BaseBean()
