/*
 * Holds the material id, effect type, fill mode and expand ratio of an effect in a mutable
 * BaseBean.
 */
package com.talralor.genme.bean

import com.talralor.genme.data.bean.BaseBean

data class EffectParams(
    var materialId: String? = null,
    var effectType: String = "",
    var fillMode: String? = null,
    var expandRatio: String? = null
) : BaseBean()
