package com.talralor.genme.edit.effect.data

import android.graphics.RectF
import java.io.Serializable

/**
 * 描述一个 layer 的矩形框
 *
 * @property left 左
 * @property top 上
 * @property right 右
 * @property bottom 底
 */
data class LayerRectF(
    var left: Float = 0F,
    var top: Float = 0F,
    var right: Float = 0F,
    var bottom: Float = 0F
) : Serializable {

    /**
     * Each read returns a new RectF, so changes made to it stay off this layer until it is
     * assigned back.
     */
    var rectF: RectF
        get() = RectF(left, top, right, bottom)
        set(value) {
            left = value.left
            top = value.top
            right = value.right
            bottom = value.bottom
        }

    fun height(): Float {
        return bottom - top
    }

    /**
     * An all-zero rect means unset; a zero-size rect away from the origin still counts as valid.
     */
    fun isInvalid(): Boolean {
        return left == 0F && top == 0F && right == 0F && bottom == 0F
    }

    fun width(): Float {
        return right - left
    }
}
