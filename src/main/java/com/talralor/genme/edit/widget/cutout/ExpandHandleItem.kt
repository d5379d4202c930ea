/*
 * A touch handle that pushes a cutout frame out in one direction. create stores the state for an
 * index and returns the extend operator for its direction. applyFraction grows the handle's size
 * and stroke between fixed limits. hitTest only accepts touches while the handle is active and not
 * disabled. clearState parks the handle so that it cannot be hit until its bounds are set again.
 */
package com.talralor.genme.edit.widget.cutout

import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import com.renvozo.mtimagekit.param.MTIKFilterExternalOperatorType
import density.DensityUtils

/**
 * 裁切框扩展按钮配置
 *
 */
internal class ExpandHandleItem(
    view: View,
    private val direction: Int
) : AbsTouchItem(view) {

    /**
     * 最小扩展符大小
     */
    private val minHandleSize = DensityUtils.dpToPx(16f).toFloat()

    /**
     * 最大扩展符大小
     */
    private val maxHandleSize = DensityUtils.dpToPx(32f).toFloat()

    /**
     * 最小描边线大小
     */
    private val minStroke = DensityUtils.dpToPx(4f).toFloat()

    /**
     * 最大描边线大小
     */
    private val maxStroke = DensityUtils.dpToPx(16f).toFloat()

    /**
     * 扩展符大小
     */
    private var handleSize = 0f

    /**
     * 基准描边大小
     */
    private var baseline = getStrokeWidth()

    /**
     * 动画描边大小
     */
    private var handleStroke = 0f

    /**
     * 是否禁用
     */
    private var disabled = false

    /**
     * 是否激活
     */
    private var active = true

    /**
     * 距离控制器的距离
     */
    private var distance = Float.MAX_VALUE

    /**
     * 触摸点
     */
    private val lastTouchPoint = PointF()

    /**
     * 扩展符区域
     */
    private val handleBounds = RectF()

    init {
        resetHandle()
    }

    /**
     * Restores the smallest size and stroke and re-reads the base stroke; both init and clearState
     * depend on it.
     */
    private fun resetHandle() {
        baseline = getStrokeWidth()
        handleSize = minHandleSize
        handleStroke = minStroke
    }

    override fun create(index: Int): MTIKFilterExternalOperatorType {
        // The state is stored and announced before the operator is chosen, so the caller gets the
        // type with the state already applied.
        setState(index)
        onStateChanged(index)
        // 方向: 1 左, 2 上, 4 右, 其余为下
        return when (direction) {
            1 -> MTIKFilterExternalOperatorType.ExtendLeft
            2 -> MTIKFilterExternalOperatorType.ExtendTop
            4 -> MTIKFilterExternalOperatorType.ExtendRight
            else -> MTIKFilterExternalOperatorType.ExtendBottom
        }
    }

    /**
     * This is a linear blend with no clamping: 0 gives 16dp and 4dp, 0.5 gives 24dp and 10dp, and
     * 1 gives 32dp and 16dp; values outside 0..1 go past the limits.
     */
    override fun applyFraction(fraction: Float) {
        handleSize = minHandleSize + (maxHandleSize - minHandleSize) * fraction
        handleStroke = minStroke + (maxStroke - minStroke) * fraction
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setDistance(distance: Float) {
        this.distance = distance
    }

    /**
     * Besides resetting size, it sets active to false, so hitTest rejects every touch until
     * setActive(true) is called again.
     */
    fun clearState() {
        resetHandle()
        distance = Float.MAX_VALUE
        active = false
        lastTouchPoint.set(Float.MAX_VALUE, Float.MAX_VALUE)
        handleBounds.set(
            Float.MAX_VALUE,
            Float.MAX_VALUE,
            Float.MAX_VALUE,
            Float.MAX_VALUE
        )
    }

    fun hitTest(canvasTouchPoint: PointF): Boolean {
        if (!active) return false
        if (disabled) return false

        // The hit area grows by touchSlop per axis, half on each side; a 32px handle with 30px
        // slop accepts touches within 31px of its center.
        var w = handleBounds.width() + touchSlop
        var h = handleBounds.height() + touchSlop

        w /= 2f
        h /= 2f

        val left = handleBounds.centerX() - w
        val right = handleBounds.centerX() + w
        val top = handleBounds.centerY() - h
        val bottom = handleBounds.centerY() + h

        // The ranges are half-open. With the Float.MAX_VALUE bounds left by clearState, left and
        // right come out equal, so the left < right check rejects every touch.
        return left < right && top < bottom &&
                canvasTouchPoint.x >= left && canvasTouchPoint.x < right &&
                canvasTouchPoint.y >= top && canvasTouchPoint.y < bottom
    }
}
