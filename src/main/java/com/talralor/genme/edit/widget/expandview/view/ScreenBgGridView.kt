/*
 * Paints a checkerboard transparency pattern on a rectangle centred in the view. The rectangle's
 * size is the view size scaled by the span between two rate points. setRate stores those points
 * and invalidates. onDraw draws nothing until both points are set.
 */
package com.talralor.genme.edit.widget.expandview.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.talralor.genme.utils.DimenUtils

class ScreenBgGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Holds the left-top rate passed to setRate, whatever the field's name says; x and y are
     * fractions of the view width and height.
     */
    private var bitmapSize: PointF? = null
    private var rightBottomRate: PointF? = null
    
    private val darkPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#040404")
    }

    private val lightPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1c1c1c")
    }
    
    /**
     * Side of one checker square; the tile is two cells per side, so each repeat holds two dark
     * and two light squares.
     */
    private val cellSize = DimenUtils.dpInt(8)
    private val bitmapSize2 = cellSize * 2
    
    private val bgPaint by lazy {
        createTransparencyPaint(darkPaint, lightPaint)
    }
    
    fun setRate(leftTopPointFRate: PointF,rightBottomRate: PointF) {
        this.bitmapSize = leftTopPointFRate
        this.rightBottomRate = rightBottomRate
        invalidate()
    }

    /**
     * 透明背景Paint
     */
    private fun createTransparencyPaint(color1: Paint, color2: Paint): Paint {
        val paint = Paint()

        // Tile layout is dark at top-left and bottom-right and light elsewhere, so REPEAT tiling
        // alternates colours at every cell boundary.
        val bitmap = Bitmap.createBitmap(bitmapSize2, bitmapSize2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawRect(0f, 0f, cellSize.toFloat(), cellSize.toFloat(), color1)
        canvas.drawRect(cellSize.toFloat(), 0f, bitmapSize2.toFloat(), cellSize.toFloat(), color2)
        canvas.drawRect(0f, cellSize.toFloat(), cellSize.toFloat(), bitmapSize2.toFloat(), color2)
        canvas.drawRect(cellSize.toFloat(), cellSize.toFloat(), bitmapSize2.toFloat(), bitmapSize2.toFloat(), color1)
        paint.shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)

        return paint
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rectLT = bitmapSize ?: return
        val rectRB = rightBottomRate ?: return
        canvas.save()
        // Shaders follow the canvas matrix, so after this translate the checker pattern is
        // anchored at the view centre.
        canvas.translate(width / 2F, height / 2F)
        val bgWidth = width
        val bgHeight = height

        // Reduces to width * (rightBottom.x - leftTop.x). For example, width 1000 with rates 0.1
        // and 0.9 gives 800, drawn from -400 to 400 around the centre.
        val ratioWidth = bgWidth - bgWidth * rectLT.x - (bgWidth - bgWidth * rectRB.x)
        val ratioHeight = bgHeight - bgHeight * rectLT.y - (bgHeight - bgHeight * rectRB.y)

        canvas.drawRect(
            -ratioWidth / 2F,
            -ratioHeight / 2F,
            ratioWidth / 2F,
            ratioHeight / 2F,
            bgPaint
        )
        canvas.restore()
    }
}
