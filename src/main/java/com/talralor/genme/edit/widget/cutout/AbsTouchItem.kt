/*
 * Base class for a touch handle drawn on a host view. It holds shared paints and pixel sizes and
 * drives a scale fraction between 0 and 1 with two animators. Subclasses receive each animated
 * value through applyFraction, and the host view is invalidated on every frame so it redraws with
 * the new fraction. onStateChanged chooses which animator runs.
 */
package com.talralor.genme.edit.widget.cutout

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.res.ResourceUtils
import com.renvozo.pug.core.PugLog
import com.talralor.genme.edit.R
import density.DensityUtils

abstract class AbsTouchItem(view: View) : CutoutOperatorFactory {

    companion object

    private val hostView: View = view

    private var state = 3

    private val invalidState = -1
    private val shadowColor = ResourceUtils.getColor(R.color.baseOpacityBlack15)

    /**
     * Converted from dp once at construction: a 1 dp stroke and a 4 dp touch radius.
     */
    private val strokeWidth = DensityUtils.dpToPx(1f).toFloat()
    private val touchRadius = DensityUtils.dpToPx(4f).toFloat()

    private val fillPaint = Paint().apply {
        isAntiAlias = true
        flags = (Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        isFilterBitmap = true
        color = Color.WHITE
    }

    private val borderPaint = Paint().apply {
        isAntiAlias = true
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        color = shadowColor
    }

    /**
     * Created on first use; each 250 ms run goes from 0 to 1 and decelerates.
     */
    private val animatorBig: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                PugLog.debug("TouchItem", "animatorBig it.animatedValue=${it.animatedValue}")
                applyFraction(it.animatedValue as Float)
                hostView.invalidate()
            }
        }
    }

    private val animatorSmall: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                PugLog.debug("TouchItem", "animatorSmall it.animatedValue=${it.animatedValue}")
                applyFraction(it.animatedValue as Float)
                hostView.invalidate()
            }
        }
    }

    abstract fun applyFraction(fraction: Float)

    // 状态为 0 时放大，为 1 或 3 时缩小
    fun onStateChanged(state: Int) {
        // Both animators are cancelled before the start, so growth restarts at 0 even if shrinking
        // was halfway through. Any state other than 0, 1 or 3 changes nothing.
        if (state == 0) {
            animatorSmall.cancel()
            animatorBig.cancel()
            animatorBig.start()
        } else if (state == 1 || state == 3) {
            animatorSmall.cancel()
            // Restarts from 1 each time, so a half-grown item jumps to full size before it
            // shrinks.
            animatorSmall.start()
            animatorBig.cancel()
        }
    }

    fun getFillPaint(): Paint {
        return fillPaint
    }

    fun getBorderPaint(): Paint {
        return borderPaint
    }

    fun getStrokeWidth(): Float {
        return strokeWidth
    }

    fun setState(state: Int) {
        this.state = state
    }

    fun getTouchRadius(): Float {
        return touchRadius
    }

    fun getView(): View {
        return hostView
    }
}
