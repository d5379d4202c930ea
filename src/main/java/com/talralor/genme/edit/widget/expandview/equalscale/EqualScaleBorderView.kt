/*
 * Draws a dashed frame with solid L-shaped corner marks around the largest centred rectangle that
 * has the aspect ratio passed to setRatio. setRatio marks the size dirty and invalidates. onDraw
 * recomputes drawWidth and drawHeight through updateDrawSize, translates to the view centre and
 * passes the size to drawBorder and drawCorners, which both work in that centred space. Nothing is
 * drawn until setRatio has been called or while the border is hidden; the border starts visible.
 */
package com.talralor.genme.edit.widget.expandview.equalscale

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.talralor.genme.edit.R
import com.talralor.genme.utils.DimenUtils

class EqualScaleBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {

    private var sizeValid = false

    private var sizeDirty = false

    private var borderVisible = true

    private var drawWidth = 0

    private var drawHeight = 0


    private var ratioWidth = 0

    private var ratioHeight = 0

    private val borderPathWidth = DimenUtils.dpToPxFloat(1f)

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * One L-shaped mark at the origin, made of a 13×3 dp bar along x and a 3×13 dp bar along y.
     * Both bars extend into positive coordinates, so the mark lies inside the corner it is placed
     * at.
     */
    private val cornerPath = Path().apply {
        addRect(0f, 0f, DimenUtils.dpToPxFloat(13f), DimenUtils.dpToPxFloat(3f), Path.Direction.CCW)
        addRect(0f, 0f, DimenUtils.dpToPxFloat(3f), DimenUtils.dpToPxFloat(13f), Path.Direction.CCW)
    }

    private val cornerPaint = Paint().apply {
        color = context.resources.getColor(R.color.video_edit__color_BaseNeutral55)
        style = Paint.Style.FILL
    }

    private val borderPath = Path()

    private val tmpRectF = RectF()

    init {
        borderPaint.run {
            style = Paint.Style.STROKE
            strokeWidth = borderPathWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            // Dashes are 6 dp long with 4 dp gaps, starting at phase 0.
            pathEffect = DashPathEffect(floatArrayOf(DimenUtils.dpToPxFloat(6f), DimenUtils.dpToPxFloat(4f)), 0f)

            // Layout-editor previews get a plain grey instead of the resource colour.
            if (isInEditMode) {
                color = Color.GRAY
            } else {
                color =
                    context.resources.getColor(R.color.video_edit__color_BaseOpacityWhite30)
            }
        }
    }

    /**
     * Keeps the full width when the view is taller, relative to its width, than the ratio, and
     * otherwise keeps the full height. Example: 1080×1920 with a 4:3 ratio gives 0.75, so
     * drawWidth is 1080 and drawHeight is 810. The size is recomputed only on the first draw after
     * each setRatio call.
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

    /**
     * Expects the canvas to be translated to the view centre already. It rebuilds a rectangle
     * symmetric about the origin on every call and reuses borderPath and tmpRectF, so nothing is
     * allocated while drawing.
     */
    private fun drawBorder(canvas: Canvas, width: Int, height: Int) {
        // 绘制虚线
        canvas.save()
        borderPath.reset()
        tmpRectF.left = -width / 2f
        tmpRectF.top = -height / 2f
        tmpRectF.right = width / 2f
        tmpRectF.bottom = height / 2f
        borderPath.addRect(tmpRectF, Path.Direction.CCW)
        canvas.drawPath(borderPath, borderPaint)
        canvas.restore()
    }

    private fun drawCorners(canvas: Canvas, width: Int, height: Int) {
        // 左上角
        canvas.save()
        canvas.translate(-width / 2f, -height / 2f)
        canvas.drawPath(cornerPath, cornerPaint)
        canvas.restore()

        // 右上角
        canvas.save()
        // A negative scale mirrors the mark, so at each corner both bars still point into the
        // frame.
        canvas.translate(width / 2f, -height / 2f)
        canvas.scale(-1f, 1f)
        canvas.drawPath(cornerPath, cornerPaint)
        canvas.restore()

        // 左下角
        canvas.save()
        canvas.translate(-width / 2f, height / 2f)
        canvas.scale(1f, -1f)
        canvas.drawPath(cornerPath, cornerPaint)
        canvas.restore()

        // 右下角
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        canvas.scale(-1f, -1f)
        canvas.drawPath(cornerPath, cornerPaint)
        canvas.restore()
    }


    fun setBorderVisible(visible: Boolean) {
        borderVisible = visible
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
        if (!borderVisible) {
            return
        }

        canvas.save()

        canvas.translate(width / 2F, height / 2F)

        // The stroke is centred on the path, so shrinking the size by one stroke width keeps the
        // stroke inside drawWidth × drawHeight. With a 3 px stroke and drawWidth 1000, the
        // rectangle spans ±498.5 and the stroke reaches ±500.
        drawBorder(canvas, (drawWidth - borderPathWidth).toInt(), (drawHeight - borderPathWidth).toInt())

        // The corners use the unshrunk size, so their outer edges line up with the outer edge of
        // the dashed stroke.
        drawCorners(canvas, drawWidth, drawHeight)

        canvas.restore()
    }
}
