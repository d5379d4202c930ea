/*
 * Draws a checkerboard backdrop only inside a rectangle supplied by the caller, and nothing until
 * that rectangle has been set. setBorderRect stores the rectangle edges and asks for a redraw.
 * onDraw then fills that area with a paint whose bitmap shader tiles a two-by-two pattern of
 * alternating translucent dark and light cells.
 */
package com.talralor.genme.edit.widget.expandview.freeedit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import density.DensityUtils

class FreeRatioEditBgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Edge coordinates are relative to the view centre, because onDraw translates the canvas to
     * the centre before drawing.
     */
    private var borderLeft = 0F
    private var borderTop = 0F
    private var borderRight = 0F
    private var borderBottom = 0F
    /**
     * Stays false until the first setBorderRect call, so the view draws nothing before a rectangle
     * exists.
     */
    private var hasBorder = false

    private val shadowPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1A000000")
    }
    private val highlightPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1AFFFFFF")
    }
    private val cellSize = DensityUtils.dpToPx(8F)
    /**
     * One tile holds two cells per side, so the shader repeat produces the alternating grid.
     */
    private val tileSize = cellSize * 2

    // Repeating 2x2 checkerboard tile
    private val bgPaint: Paint by lazy {
        Paint().apply {
            val bitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawRect(0F, 0F, cellSize.toFloat(), cellSize.toFloat(), shadowPaint)
            canvas.drawRect(
                cellSize.toFloat(), 0F, tileSize.toFloat(), cellSize.toFloat(), highlightPaint
            )

            canvas.drawRect(
                0F, cellSize.toFloat(), cellSize.toFloat(), tileSize.toFloat(), highlightPaint
            )
            canvas.drawRect(
                cellSize.toFloat(),
                cellSize.toFloat(),
                tileSize.toFloat(),
                tileSize.toFloat(),
                shadowPaint,
            )

            shader = BitmapShader(
                bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
            )
        }
    }

    fun setBorderRect(borderRectF: RectF) {
        borderLeft = borderRectF.left
        borderTop = borderRectF.top
        borderRight = borderRectF.right
        borderBottom = borderRectF.bottom
        hasBorder = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!hasBorder) return

        canvas.save()
        // The shader is anchored to the translated canvas, so the pattern lines up with the view
        // centre rather than its corner.
        canvas.translate(width / 2F, height / 2F)
        canvas.drawRect(borderLeft, borderTop, borderRight, borderBottom, bgPaint)
        canvas.restore()
    }
}
