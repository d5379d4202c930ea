/*
 * Paints a checkerboard inside the largest centred rectangle that has the aspect ratio passed to
 * setRatio, and only while the grid is switched on. setRatio marks the size dirty and invalidates.
 * onDraw then calls updateDrawSize, which fits the rectangle to the view once per setRatio call,
 * and fills it with a tiled bitmap paint. Nothing is drawn until setRatio has run, because
 * sizeValid starts false.
 */
package com.talralor.genme.edit.widget.expandview.equalscale

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.talralor.genme.utils.DimenUtils

class EqualScaleBgGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val darkPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1A000000")
    }

    private val lightPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1AFFFFFF")
    }

    /**
     * Side of one checker square in pixels; the tile bitmap holds two by two squares, so gridSize
     * is twice this.
     */
    private val cell = DimenUtils.dpToPx(8)

    private val gridSize = cell * 2

    /**
     * Built lazily on first use in onDraw, so the tile bitmap is allocated only once the grid is
     * shown. The diagonal squares use darkPaint and the other two use lightPaint, and REPEAT on
     * both axes turns the single tile into a full checkerboard.
     */
    private val bgPaint by lazy {
        Paint().apply {
            val bgBitmap = Bitmap.createBitmap(gridSize, gridSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bgBitmap)
            canvas.drawRect(0F, 0F, cell.toFloat(), cell.toFloat(), darkPaint)
            canvas.drawRect(
                cell.toFloat(), 0F, gridSize.toFloat(), cell.toFloat(), lightPaint
            )
            canvas.drawRect(
                0F, cell.toFloat(), cell.toFloat(), gridSize.toFloat(), lightPaint
            )
            canvas.drawRect(
                cell.toFloat(), cell.toFloat(), gridSize.toFloat(), gridSize.toFloat(), darkPaint
            )
            shader = BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }
    }

    private var sizeValid = false

    private var sizeDirty = false

    private var gridVisible = false

    private var drawWidth = 0

    private var drawHeight = 0

    private var ratioWidth = 0

    private var ratioHeight = 0

    /**
     * Compares aspect ratios as height over width. Example: a 1000×2000 view with a 16:9 ratio
     * gives 0.5625, which is less than 2, so the width is kept and drawHeight is 562. A 2000×1000
     * view with a 1:1 ratio gives 1, which is more than 0.5, so the height is kept and drawWidth
     * is 1000.
     */
    private fun updateDrawSize() {
        if (!sizeDirty) {
            return
        }
        sizeDirty = false
        val ratio = ratioHeight * 1F / ratioWidth

        if ((height * 1F / width) - ratio > 0) {
            // 需要宽度，固定宽度
            drawWidth = width
            drawHeight = (ratio * width).toInt()
        } else {
            // 需要高度，固定高度
            drawHeight = height
            drawWidth = (height / ratio).toInt()
        }
        sizeValid = true
    }

    fun setGridVisible(visible: Boolean) {
        gridVisible = visible
        invalidate()
    }

    fun setRatio(ratioWidth: Int, ratioHeight: Int) {
        this.ratioWidth = ratioWidth
        this.ratioHeight = ratioHeight
        sizeDirty = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateDrawSize()
        if (!sizeValid) {
            return
        }
        if (!gridVisible) {
            return
        }

        canvas.save()

        // The rectangle is drawn symmetric about the view centre, and the shader follows this
        // translated space, so the checker tiles start from the centre.
        canvas.translate(width / 2F, height / 2F)

        canvas.drawRect(
            -drawWidth / 2F, -drawHeight / 2F, drawWidth / 2F, drawHeight / 2F, bgPaint
        )
        canvas.restore()
    }
}
