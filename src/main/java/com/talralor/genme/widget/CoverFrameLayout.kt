/*
 * Draws the children into an offscreen layer that starts statusBarHeight plus coverTop pixels from
 * the top, so nothing above that line shows, then paints a white MULTIPLY rectangle over a bottom
 * strip coverBottom pixels tall. onLayout builds both rectangles from the XML insets,
 * setStatusBarHeight moves only the top edge, and setOverAlpha sets the strip's alpha.
 */
package com.talralor.genme.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.talralor.genme.framework.R

/**
 * <li>当前控件的大小决定“遮罩层”的显示位置和范围</>
 * <pre>
 *     x      1   2
 *
 *     1 top    ↑
 *     2 bottom ↓
 * </pre>
 */
class CoverFrameLayout : FrameLayout {
    private var coverTop = 0
    private var coverBottom = 0
    private var statusBarHeight = 0

    private val coverRect:RectF = RectF()
    private val bottomRect:Rect = Rect()
    /**
     * Paint for the bottom strip; MULTIPLY scales the layer's color and alpha there by the
     * paint's, so full white leaves the children as drawn and a lower alpha fades them.
     */
    private val overPaint:Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private var cover = true
    private var overAlpha = 255

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        loadAttributes(attrs, defStyle)
    }

    private fun loadAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.CoverFrameLayout, defStyleAttr, 0
        )
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 12.6px gives 13.
        coverTop = (a.getDimension(
            R.styleable.CoverFrameLayout_cover_top,
            0f
        ) + 0.5f).toInt()
        coverBottom = (a.getDimension(
            R.styleable.CoverFrameLayout_cover_bottom,
            0f
        ) + 0.5f).toInt()
        a.recycle()

        overPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        overPaint.color = Color.WHITE
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas ?: return
        if (cover) {
            // The layer is limited to coverRect, so child pixels outside it are dropped;
            // restoreToCount pops both this layer and the following save and composites the
            // result.
            val count = canvas.saveLayer(coverRect, null)
            canvas.save()
            super.dispatchDraw(canvas)
            canvas.drawRect(bottomRect, overPaint)
            canvas.restoreToCount(count)
        } else {
            super.dispatchDraw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = this.width
        val height = this.height
        // Skipped before the view has a size, leaving the rectangles as they were, all zero before
        // the first real layout.
        if (width <= 0 || height <= 0) {
            return
        }
        coverRect.set(
            0f,
            statusBarHeight + coverTop.toFloat(),
            width.toFloat(),
            height.toFloat()
        )
        // E.g. height 800 and coverBottom 100 give a strip from 700 to 800.
        bottomRect.set(0, height - coverBottom, width, height)
    }

    fun setCover(cover: Boolean) {
        this.cover = cover
    }
    fun setOverAlpha(alpha: Float) {
        val maxAlpha = 255
        // Maps a 0..1 fraction to 0..255 with rounding, then clamps, e.g. 0.5 gives 128 and 1.2
        // gives 306, clamped to 255.
        overAlpha = (maxAlpha * alpha + 0.5).toInt()
        if (overAlpha < 0) {
            overAlpha = 0
        } else if (overAlpha > maxAlpha) {
            overAlpha = maxAlpha
        }

        overPaint.setColor(Color.argb(overAlpha, maxAlpha, maxAlpha, maxAlpha))
    }

    fun setStatusBarHeight(statusBarHeight: Int) {
        this.statusBarHeight = statusBarHeight
        coverRect.set(
            coverRect.left,
            statusBarHeight + coverTop.toFloat(),
            coverRect.right,
            coverRect.bottom
        )
    }

    class LayoutParams : FrameLayout.LayoutParams {

        private var clipable = false

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            val a = c.obtainStyledAttributes(
                attrs, R.styleable.CoverFrameLayout_Layout
            )
            clipable = a.getBoolean(
                R.styleable.CoverFrameLayout_Layout_clipable,
                false
            )
            a.recycle()
        }
    }
}
