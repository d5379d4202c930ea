/*
 * Converts between timeline times in milliseconds and pixels, with pixelsPerSecond equal to
 * basePixels times a scale. When clampScale is set, that scale is kept between minScale and
 * maxScale. position is the time at the left offset, which timeToPx and xToTime use by default.
 * setStartTime and setPosition do nothing while frozen is true.
 */
package com.talralor.genme.widget.cropview.cliphelper

import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import density.DensityUtils
import com.talralor.genme.utils.clampLong

class TimelineScale {
    var startTime = 0L
        private set
    var position = 0L
        private set
    private var positionFloat = 0f

    /**
     * 冻结后不再修改数值
     */
    private var frozen = false

    private var zoomLevel = 0
    private var scale = 1f
    private var clampScale = true
    private var basePixels = 1f
    var pixelsPerSecond = 1f
        private set
    private var maxScale = 4f
    private var minScale = 1f / 8f
    private var defaultStep = 250L

    /**
     * zoomLevel starts at 0, so isZoomed is true until zoomLevel equals ZOOM_VIDEO_WINDOW.
     */
    val isZoomed: Boolean
        get() = zoomLevel != ZOOM_VIDEO_WINDOW

    /**
     * With 144 px/s, position 1000 and leftOffset 20, time 3000 maps to 20 + 2000 × 144 / 1000 =
     * 308; xToTime reverses this.
     */
    fun timeToPx(timeMs: Long, leftOffset: Int, startTime: Long = this.position) = leftOffset + durationToPx(timeMs - startTime)

    fun durationToPx(durationMs: Long): Float {
        return durationMs * pixelsPerSecond / 1000f
    }

    private val minimumStepMs = 100L

    private var anchorTime = 0L

    companion object {
        private const val ZOOM_VIDEO_WINDOW = 1
    }

    fun setStartTime(t: Long) {
        if (frozen) {
            return
        }
        anchorTime = t
        startTime = t
    }

    fun setPosition(value: Long) {
        if (frozen) {
            return
        }
        // While zoomed, the value is passed through clampLong with bounds 0 and startTime.
        val value = if (isZoomed) value.clampLong(0, startTime) else value
        position = value
        positionFloat = value.toFloat()
    }

    fun setPixelsPerSecond(pixelsPerSecond: Float) {
        this.pixelsPerSecond = pixelsPerSecond
        // setScale recomputes pixelsPerSecond from the clamped scale, so the stored rate can
        // differ from the argument: 1000 with basePixels 144 gives a scale of 6.94, which is
        // clamped to 4, giving 576.
        setScale(pixelsPerSecond / basePixels)
    }

    fun setScale(scale: Float) {
        // A NaN or infinite scale, such as one produced by dividing by a zero basePixels, falls
        // back to 1.
        var scale1 = if (scale.isNaN() || scale.isInfinite()) 1f else scale
        if (clampScale) {
            if (scale1 < minScale) {
                scale1 = minScale
                this.scale = scale1
                pixelsPerSecond = basePixels * scale1
                return
            }
            if (scale1 > maxScale) {
                scale1 = maxScale
            }
        }
        this.scale = scale1
        pixelsPerSecond = basePixels * scale1
    }

    private fun setBasePixels(basePixels: Float) {
        this.basePixels = basePixels
        pixelsPerSecond = basePixels * scale
    }

    fun xToTime(x: Float, leftOffset: Int, startTime: Long = this.position): Long {
        return startTime + pxToTime(x - leftOffset)
    }

    fun pxToTime(px: Float): Long {
        // Truncates toward zero, so fractions of a millisecond are dropped.
        return (1000 * px / pixelsPerSecond).toLong()
    }

    fun setClampScale(b: Boolean) {
        clampScale = b
    }

    fun resetScale(editMode: Boolean = false) {
        // A startTime of 0 is treated as not ready: the method only writes a debug log and changes
        // nothing.
        if (startTime == 0L) {
            Debug.g("TimeLineBaseValue", "resetStandPxInSecond $startTime , maybe something wrong!")
            return
        }
        setBasePixels(DensityUtils.dp2px(BaseApplication.getApplication(), 48f))
        // setBasePixels has already applied the old scale, so in edit mode pixelsPerSecond /
        // basePixels returns that same scale and the zoom factor is kept; otherwise the scale
        // resets to 1, which is one second per 48 dp.
        setScale(if (editMode) pixelsPerSecond / basePixels else 1f)
    }
}
