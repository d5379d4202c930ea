/*
 * Draws a row of capsule-shaped page markers for a banner. A rounded base bar is painted in the
 * unselected colour, then one capsule per cell, and only the capsule at the current position gets
 * the selected colour. Both colours are read from XML attributes once in the constructor. The
 * owner sets the cell count and position later, and each setter calls invalidate so that onDraw
 * repaints with the new values.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import logging.Logger
import com.renvozo.library.mtsubxml.R

class BannerIndicator @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, set, defStyleAttr) {

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel; at density 2.0, 3.dpToPx()
     * gives 6 and 4.dpToPx() gives 8.
     */
    private fun Int.dpToPx() = (this * context.resources.displayMetrics.density + 0.5f).toInt()

    private val paint: Paint = Paint().apply { isAntiAlias = true }
    private val dotRadius = 3.dpToPx()
    private val dotSpacing = 4.dpToPx()

    /** 当前位置 */
    private var currentPosition = 0

    /**选中颜色*/
    private var selectedColor: Int = Color.parseColor("#00000000")

    /** 未选中颜色*/
    private var unselectedColor: Int = Color.parseColor("#00000000")

    private val rect = RectF()

    init {
        val typedArray =
            context.obtainStyledAttributes(
                set,
                R.styleable.mtsub_BannerIndicator,
                defStyleAttr,0
            )
        selectedColor =
            typedArray.getColor(
                R.styleable.mtsub_BannerIndicator_mtsub_indicatorColor_selected,
                selectedColor
            )
        unselectedColor =
            typedArray.getColor(
                R.styleable.mtsub_BannerIndicator_mtsub_indicatorColor_unselected,
                unselectedColor
            )
        typedArray.recycle()

        initPaint()
    }

    private fun initPaint() {
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制胶囊式指示器的底条
        val width = paddingLeft + (dotRadius * 2f * 2 + dotSpacing) * cellCount + dotRadius * 2f
        val height = dotRadius * 2f
        val capsuleRadius = height / 2f
        // capsuleRadius equals dotRadius, so this offset is 0 and the bar starts at the top edge.
        val topBottomPadding = capsuleRadius - dotRadius
        rect.set(
            paddingLeft.toFloat(),
            topBottomPadding,
            paddingLeft + width,
            topBottomPadding + height
        )
        // Drawn first, under the capsules from the loop.
        paint.color = unselectedColor
        canvas.drawRoundRect(rect, capsuleRadius, capsuleRadius, paint)

        // 绘制胶囊式指示器
        for (index in 0 until cellCount) {
            // Every other cell uses a fully transparent colour. A position outside 0 until
            // cellCount highlights nothing and leaves only the base bar visible.
            paint.color = if (index == currentPosition) {
                selectedColor
            } else {
                Color.parseColor("#00000000")
            }

            val width = dotRadius * 2f * 4f
            // 左侧位置
            val centralPosition = paddingLeft + index * (width / 2 + dotSpacing)
            val height = dotRadius * 2f
            val capsuleRadius = height / 2f
            val topBottomPadding = capsuleRadius - dotRadius

            //胶囊宽度是直径的4倍
            rect.set(
                centralPosition,
                topBottomPadding,
                centralPosition + width,
                topBottomPadding + height
            )

            canvas.drawRoundRect(rect, capsuleRadius, capsuleRadius, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Sized as round dots, one diameter per cell with dotSpacing between them; with radius 6,
        // spacing 8 and 3 cells that is 3*20-8 = 52 px plus padding, which resolveSize caps or
        // replaces by the parent's spec.
        val desiredWidth = (
                paddingLeft + paddingRight + (dotRadius * 2 + dotSpacing) * cellCount - dotSpacing
                )

        val desiredHeight = paddingTop + paddingBottom + dotRadius * 2

        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    fun setCellCount(count: Int) {
        cellCount = count
        invalidate()
    }

    fun setCurrentPosition(position: Int) {
        Logger.debug("setCurrentPosition", "::" + System.currentTimeMillis()+"::"+position)
        currentPosition = position
        invalidate()
    }

    private var cellCount: Int = 0
}
