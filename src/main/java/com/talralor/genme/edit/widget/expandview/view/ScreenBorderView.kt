/*
 * Draws framing guides for a screen-expand preview: dashed rectangles, inward-pointing corner
 * marks and pill-shaped text labels. Every shape is centred in the view and sized from the span
 * between a left-top and a right-bottom rate. setRatesAndMode or setMode store state and
 * invalidate; onDraw returns until both rates exist, then picks layers by the mode string. Each
 * layer translates to the view centre, so shapes are laid out symmetrically around the origin and
 * labels sit at the top-left of their rectangle. The full span is labelled 125%, the span divided
 * by 1.25 is the original, and that times 1.1 is 110%.
 */
package com.talralor.genme.edit.widget.expandview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.talralor.genme.edit.R
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandType
import com.talralor.genme.utils.DimenUtils
import kotlin.math.abs

class ScreenBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Compared against "0", "0.05" and "0.125"; any other value draws only the custom text label.
     */
    private var mode: String = "0"
    private var leftTopRate: PointF? = null
    private var rightBottomRate: PointF? = null
    private var text: String? = null
    private val strokeWidth = DimenUtils.dp(1F)
    private val dashPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dashPath = Path()
    private val frameRect: RectF = RectF()
    /**
     * showFrame gates the 110% dashed frame and showCorners the inner frame with corner marks,
     * both only in mode "0".
     */
    private var showFrame = true
    private var showCorners = true

    /**
     * L-shaped mark built from two overlapping bars, 13dp by 4dp and 4dp by 13dp, starting at the
     * origin; drawCorners mirrors it into each corner.
     */
    private val cornerPath = Path().apply {
        addRect(
            0f,
            0f,
            DimenUtils.dp(13F),
            DimenUtils.dp(4F),
            Path.Direction.CCW
        )
        addRect(
            0f,
            0f,
            DimenUtils.dp(4F),
            DimenUtils.dp(13F),
            Path.Direction.CCW
        )
    }

    private val cornerPaint = Paint().apply {
        color = context.resources.getColor(R.color.video_edit__color_BaseNeutral55)
        style = Paint.Style.FILL
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = DimenUtils.dp(12F)
    }

    private val labelBgPaint = Paint().apply {
        color =  context.resources.getColor(R.color.video_edit__color_BaseOpacityBlack25)
        style = Paint.Style.FILL
    }

    val originText = context.resources.getText(R.string.gemix_original).toString()


    init {
        // config line paint
        dashPaint.style = Paint.Style.STROKE
        dashPaint.strokeWidth = strokeWidth
        dashPaint.strokeCap = Paint.Cap.ROUND
        dashPaint.strokeJoin = Paint.Join.ROUND
        // Dash pattern is 6dp drawn and 4dp gap, starting at phase 0.
        dashPaint.pathEffect = DashPathEffect(
            floatArrayOf(DimenUtils.dp(6F), DimenUtils.dp(4F)), 0f)
        // Layout previews use a fixed grey instead of the colour resource.
        if (isInEditMode) {
            dashPaint.color = Color.GRAY
        } else {
            dashPaint.color =  context.resources.getColor(R.color.video_edit__color_BaseOpacityWhite30)
        }
    }

    /**
     * 绘制外层图层
     */
    private fun drawOuterLayer(canvas: Canvas) {
        val rectLT = leftTopRate ?: return
        val rectRB = rightBottomRate ?: return
        val bgWidth = width
        val bgHeight = height

        val ratioWidth = bgWidth - bgWidth * rectLT.x - (bgWidth - bgWidth * rectRB.x)
        val ratioHeight = bgHeight - bgHeight * rectLT.y - (bgHeight - bgHeight * rectRB.y)
        canvas.save()
        canvas.translate(width / 2F, height / 2F)

        // Dividing by 1.25 recovers the original size and 1.1 scales it to 110%; a 1000px span
        // gives 880.
        val outerWidth = ratioWidth / 1.25f * 1.1f
        val outerHeight = ratioHeight / 1.25f * 1.1f

        if (mode == "0" && showFrame) {
            drawRectFrame(canvas, outerWidth.toInt(), outerHeight.toInt())
        }

        if (mode == "0.05") {
            drawLabel(
                canvas,
                "110%",
                outerWidth.toInt(),
                outerHeight.toInt()
            )
        }

        canvas.restore()
    }

    /**
     * 绘制内层图层
     */
    private fun drawInnerLayer(canvas: Canvas) {
        val rectLT = leftTopRate ?: return
        val rectRB = rightBottomRate ?: return
        canvas.save()
        canvas.translate(width / 2F, height / 2F)

        val bgWidth = width
        val bgHeight = height

        val ratioWidth = (bgWidth - bgWidth * rectLT.x - (bgWidth - bgWidth * rectRB.x))
        val ratioHeight = (bgHeight - bgHeight * rectLT.y - (bgHeight - bgHeight * rectRB.y))

        // The frame is shrunk by one stroke width so the centred 1dp stroke's outer edge lands on
        // the span edge, while the corner marks use the full span.
        if (mode == "0" && showCorners) {
            drawRectFrame(
                canvas,
                (ratioWidth - strokeWidth).toInt(),
                (ratioHeight - strokeWidth).toInt()
            )

            drawCorners(
                canvas,
                ratioWidth.toInt(),
                ratioHeight.toInt()
            )
        }

        if (mode == "0.125") {
            drawLabel(
                canvas,
                "125%",
                ratioWidth.toInt(),
                ratioHeight.toInt()
            )
        }

        canvas.restore()
    }

    /**
     * 绘制矩形
     */
    private fun drawRectFrame(
        canvas: Canvas,
        width: Int,
        height: Int
    ) {
        canvas.save()
        // dashPath and frameRect are reused on every draw; reset clears the previous rectangle so
        // paths do not accumulate.
        dashPath.reset()
        frameRect.left = -width / 2F
        frameRect.top = -height / 2F
        frameRect.right = width / 2F
        frameRect.bottom = height / 2F
        dashPath.addRect(
            frameRect,
            Path.Direction.CCW
        )
        canvas.drawPath(dashPath, dashPaint)
        canvas.restore()
    }

    /**
     * Draws cornerPath at each corner of a width x height rectangle centred on the origin; scaling
     * by -1 on x, y or both flips the L so its arms point into the rectangle.
     */
    private fun drawCorners(canvas: Canvas, width: Int, height: Int) {
        canvas.save()
        canvas.translate(-width / 2f, -height / 2f)
        canvas.drawPath(cornerPath, cornerPaint)
        canvas.restore()

        canvas.save()
        canvas.translate(width / 2f, -height / 2f)
        canvas.scale(-1f, 1f)
        canvas.drawPath(cornerPath, cornerPaint)
        canvas.restore()

        canvas.save()
        canvas.translate(-width / 2f, height / 2f)
        canvas.scale(1f, -1f)
        canvas.drawPath(cornerPath, cornerPaint)
        canvas.restore()

        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        canvas.scale(-1f, -1f)
        canvas.drawPath(cornerPath, cornerPaint)
        canvas.restore()
    }

    private fun drawText(canvas: Canvas) {
        val rectLT = leftTopRate ?: return
        val rectRB = rightBottomRate ?: return
        // The custom label is drawn at the top-left of the full span, the same spot as the 125%
        // label.
        val text = this.text ?: return
        if (text.isEmpty()) return

        canvas.save()
        canvas.translate(width / 2F, height / 2F)
        val bgWidth = width
        val bgHeight = height

        val ratioWidth = (bgWidth - bgWidth * rectLT.x - (bgWidth - bgWidth * rectRB.x))
        val ratioHeight = (bgHeight - bgHeight * rectLT.y - (bgHeight - bgHeight * rectRB.y))

        drawLabel(canvas,
            text,
            ratioWidth.toInt(),
            ratioHeight.toInt()
        )

        canvas.restore()
    }

    private fun drawOriginalLabel(canvas: Canvas) {
        val rectLT = leftTopRate ?: return
        val rectRB = rightBottomRate ?: return
        val bgWidth = width
        val bgHeight = height

        val ratioWidth = (bgWidth - bgWidth * rectLT.x - (bgWidth - bgWidth * rectRB.x))
        val ratioHeight = (bgHeight - bgHeight * rectLT.y - (bgHeight - bgHeight * rectRB.y))

        canvas.save()
        canvas.translate(width / 2F, height / 2F)


        // Span divided by 1.25 is the original size, 800px for a 1000px span; mode "0.05" outlines
        // it with a dashed frame, mode "0" labels it with originText.
        val outerWidth = ratioWidth / 1.25f
        val outerHeight = ratioHeight / 1.25f

        if (mode == "0.05") {
            drawRectFrame(
                canvas,
                outerWidth.toInt(),
                outerHeight.toInt()
            )
        }

        if (mode == "0") {
            drawLabel(
                canvas,
                originText,
                outerWidth.toInt(),
                outerHeight.toInt()
            )
        }

        canvas.restore()
    }

    /**
     * 绘制标签
     */
    private fun drawLabel(
        canvas: Canvas,
        text: String,
        width: Int,
        height: Int
    ) {
        val mTextWidth = labelPaint.measureText(text)
        // Pill width is the measured text plus 12dp padding on each side; the text itself starts
        // at that 12dp inset.
        val rectWidth = mTextWidth + DimenUtils.dp(12F) * 2

        canvas.save()
        // Places the pill 8dp inside the top-left corner of the rectangle centred on the current
        // origin.
        canvas.translate(
            -width / 2F + DimenUtils.dp(8F),
            -height / 2F + DimenUtils.dp(8F)
        )
        canvas.drawRoundRect(
            0f, 0f, rectWidth, labelHeight,
            labelHeight / 2f, labelHeight / 2f, labelBgPaint
        )

        // ascent is negative and descent positive, so for usual fonts abs(ascent + descent) / 2 is
        // the offset below labelHeight / 2 that centres the glyphs vertically.
        val baseLine = (abs(labelPaint.ascent() + labelPaint.descent()) / 2)
        canvas.drawText(text, DimenUtils.dp(12F), labelHeight / 2 + baseLine, labelPaint)
        canvas.restore()
    }

    /**
     * Set during construction, so it is ready before any onDraw call reaches drawLabel, even
     * though it is declared after that method.
     */
    private val labelHeight = DimenUtils.dp(22F)

    /**
     * Replaces both rates and the mode together and redraws; the PointF objects are stored, not
     * copied into new ones.
     */
    fun setRatesAndMode(
        leftTopPointFRate: PointF,
        rightBottomRate: PointF,
        @ScreenExpandType screenExpandType: String
    ) {
        this.leftTopRate = leftTopPointFRate
        this.rightBottomRate = rightBottomRate
        this.mode = screenExpandType

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (leftTopRate == null) {
            return
        }

        if (rightBottomRate == null) {
            return
        }

        // Modes "0" and "0.05" run the same three layers; each layer checks the mode itself to
        // choose between frame, corners and label. Mode "0.125" needs only the inner layer, which
        // draws the 125% label.
        if (mode == "0") {
            drawInnerLayer(canvas)
            drawOuterLayer(canvas)
            drawOriginalLabel(canvas)
        } else if (mode == "0.05") {
            drawInnerLayer(canvas)
            drawOuterLayer(canvas)
            drawOriginalLabel(canvas)
        } else if (mode == "0.125") {
            drawInnerLayer(canvas)
        }

        if (!text.isNullOrEmpty()) {
            drawText(canvas)
        }
    }

    /**
     * Changes only the mode, keeping the stored rates, and redraws.
     */
    fun setMode(@ScreenExpandType screenExpandType: String) {
        mode = screenExpandType
        invalidate()
    }
}
