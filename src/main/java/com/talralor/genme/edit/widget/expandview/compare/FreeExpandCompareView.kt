/*
 * Draws a bitmap inside the largest box of a given aspect ratio that fits the view, showing how an
 * expanded frame compares with the image. setData stores the ratio, bitmap and four offsets, and
 * marks the layout as stale. The next onDraw then works out the box and bitmap size once. Offsets
 * are fractions of the bitmap's size, so the bitmap fills whatever the box leaves after the added
 * margins.
 */
package com.talralor.genme.edit.widget.expandview.compare

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

/**
 * 自由对比图显示View
 *
 */
class FreeExpandCompareView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 比例-含义: 横向
     *
     */
    private var ratioWidth = 0

    /**
     * 比例-含义: 纵向
     *
     */
    private var ratioHeight = 0

    /**
     * 图片
     *
     */
    private var bitmap: Bitmap? = null

    /**
     * Margins on each side as fractions of the bitmap's own width or height; 0.25 on left and
     * right makes the box 1.5 bitmap widths wide.
     */
    private var offsetLeft = 0f
    private var offsetTop = 0f
    private var offsetRight = 0f
    private var offsetBottom = 0f

    /**
     * 是否需要布局
     *
     */
    private var needsLayout = false

    /**
     * 是否准备好
     *
     */
    private var ready = false

    /**
     * 容器View的宽度
     *
     */
    private var viewWidth = 0f

    /**
     * 容器View的高度
     *
     */
    private var viewHeight = 0f

    /**
     * 图片宽度
     */
    private var bitmapWidth = 0f

    /**
     * 图片高度
     *
     */
    private var bitmapHeight = 0f
    private val drawRect = RectF()

    /**
     * This runs only on the first draw after setData. Until the next setData it keeps the box size
     * from that moment, and a zero ratioWidth leaves ready false.
     */
    private fun updateLayout() {
        if (ratioWidth == 0) return
        if (!needsLayout) return
        needsLayout = false

        // With ratio 3:4 and a 1000x1000 view, ratio is 1.333. 1.0 is not greater, so the box is
        // 750x1000, fitted to the full height.
        val ratio = ratioHeight * 1f / ratioWidth
        if (height * 1f / width > ratio) {
            viewWidth = width.toFloat()
            viewHeight = width * ratio
        } else {
            viewHeight = height.toFloat()
            viewWidth = height / ratio
        }

        // The box is the bitmap plus its margins: 750 wide with 0.25+0.25 offsets gives a 500 wide
        // bitmap.
        bitmapWidth = viewWidth * 1f / (1 + offsetLeft + offsetRight)
        bitmapHeight = viewHeight * 1f / (1 + offsetTop + offsetBottom)
        ready = true
    }

    /**
     * 设置数据
     *
     * @param ratioWidth 比例宽
     * @param ratioHeight 比例高
     * @param bitmap 图片
     * @param offsetLeft 偏移左
     * @param offsetTop 偏移上
     * @param offsetRight 偏移右
     * @param offsetBottom 偏移下
     */
    fun setData(
        ratioWidth: Int,
        ratioHeight: Int,
        bitmap: Bitmap?,
        offsetLeft: Float,
        offsetTop: Float,
        offsetRight: Float,
        offsetBottom: Float
    ) {
        this.ratioWidth = ratioWidth
        this.ratioHeight = ratioHeight
        this.bitmap = bitmap

        this.offsetLeft = offsetLeft
        this.offsetTop = offsetTop
        this.offsetRight = offsetRight
        this.offsetBottom = offsetBottom

        needsLayout = true
        invalidate()
    }

    /**
     * The layout must run before the ready and bitmap checks, since those read the state it fills
     * in.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateLayout()
        if (!ready) return
        val bitmap = bitmap ?: return

        canvas.save()
        // The origin moves to the view center, so the box is placed by its half-size and stays
        // centered in the view.
        canvas.translate(width / 2f, height / 2f)

        val left = offsetLeft
        val top = offsetTop

        val w = bitmapWidth
        val h = bitmapHeight

        drawRect.apply {
            setEmpty()
            this.right = w
            this.bottom = h
            // This shifts the rect to the box's top-left corner, then moves it right and down by
            // the left and top margins. In the example, x runs from -375+125 = -250 to 250.
            offset(-viewWidth / 2f, -viewHeight / 2f)

            offset(left * w, top * h)
        }

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("CompareViewTag", "onDraw rect = ${drawRect.toShortString()}")
        }

        canvas.drawBitmap(bitmap, null, drawRect, null)

        canvas.restore()
    }
}
