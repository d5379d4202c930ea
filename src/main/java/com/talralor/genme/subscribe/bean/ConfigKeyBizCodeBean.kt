/*
 * Pairs a config key string with an MTSubWindowConfig as one immutable value.
 */
package com.talralor.genme.subscribe.bean

import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.talralor.genme.data.bean.BaseBean

data class ConfigKeyBizCodeBean(
    val configKey: String,
    val config: MTSubWindowConfig,
) : BaseBean()
