/*
 * A ConstraintLayout that reads a corner radius, border width and border color from XML, rounds
 * its corners through roundCorners and strokes a border path over its children. The path is
 * rebuilt on each size change. Changing borderColor or borderWidth updates the paint and redraws.
 */
package com.talralor.genme.widget.round

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.talralor.genme.framework.R
import com.talralor.genme.utils.roundCorners

/**
 * 应用圆角ConstraintLayout
 */
open class RoundConstraintLayout2 : ConstraintLayout {
    private var cornerRadius: Int = 0
    var borderColor: Int = 0
        set(value) {
            field = value
            borderPaint.color = value
            invalidate()
        }

    var borderWidth: Int = 0
        set(value) {
            field = value
            borderPaint.strokeWidth = value.toFloat()
            invalidate()
        }

    private val borderPath = Path()
    private val borderPaint: Paint

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // borderPaint must exist before the attributes are read, because the borderWidth and
        // borderColor setters write to it.
        borderPaint = Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

        context.obtainStyledAttributes(attrs, R.styleable.RoundConstraintLayout2).apply {
            // getDimensionPixelOffset truncates the radius, while getDimensionPixelSize rounds the
            // width.
            cornerRadius = getDimensionPixelOffset(R.styleable.RoundConstraintLayout2_constraint_radius, 0)
            borderWidth = getDimensionPixelSize(R.styleable.RoundConstraintLayout2_constraint_border_width, 0)
            borderColor = getColor(R.styleable.RoundConstraintLayout2_constraint_border_color, 0xFFF7F7F8.toInt())
            recycle()
        }
        borderPaint.apply {
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }

        roundCorners(cornerRadius.toFloat())
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (borderWidth > 0) {
            // Drawn after the children so the border sits on top; the stroke is centered on the
            // path, so half its width lies outside the view's rectangle.
            canvas.drawPath(borderPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        borderPath.reset()
        borderPath.addRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
        invalidateOutline()
    }
}
