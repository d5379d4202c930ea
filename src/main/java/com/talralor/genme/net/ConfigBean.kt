package com.talralor.genme.net

import com.talralor.genme.data.bean.BaseBean

// 通用配置实体。
data class ConfigBean(
    val value: String
) : BaseBean()
