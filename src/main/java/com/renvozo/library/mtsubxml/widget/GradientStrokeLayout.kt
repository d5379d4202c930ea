package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame layout drawing a rounded border over its children: stroke model 0 is the selected
 * product's gradient border, any other model a plain grey one.
 */
open class GradientStrokeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rect = RectF()
    private var strokeWidth = resources.displayMetrics.density
    private var strokeModel = 1
    var cornerRadius: Float = 12 * resources.displayMetrics.density

    init {
        setWillNotDraw(false)
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        invalidate()
    }

    fun setStrokeModel(model: Int) {
        strokeModel = model
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (strokeWidth <= 0f) return
        val half = strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        paint.strokeWidth = strokeWidth
        if (strokeModel == 0) {
            paint.color = Color.WHITE
            paint.shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(),
                Color.parseColor("#FF7A45"), Color.parseColor("#FF3D7F"), Shader.TileMode.CLAMP)
        } else {
            paint.shader = null
            paint.color = Color.parseColor("#33000000")
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }
}
