package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame layout whose children are clipped to rounded corners. */
open class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var cornerRadius: Float = 12 * resources.displayMetrics.density
    private val clip = Path()
    private var radii: FloatArray? = null

    /** Per-corner radii, clockwise from top left; they replace cornerRadius. */
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        clip.reset()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        radii?.let { clip.addRoundRect(rect, it, Path.Direction.CW) }
            ?: clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
