package com.talralor.genme.edit.widget.expandview.entity

import android.graphics.RectF

/**
 * 屏幕-自由扩图-编辑用的数据
 *
 * @property type 扩图比例类型
 * @property expandRatioValid 扩图比例是否有效
 * @property expandRatio 扩图比例
 */
data class ScreenFreeExpandEditData(
    @ScreenExpandType val type: String,
    var expandRatioValid: Boolean = false,
    val expandRatio: RectF = RectF(0f, 0f, 0f, 0f)
)
