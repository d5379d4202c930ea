package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** Builds a square drawable of one icon glyph in a size and colour, for use inside text. */
class IconBuilder(private val context: Context) {
    private var size = (16 * context.resources.displayMetrics.density).toInt()
    private var icon = ""
    private var color = 0xFF000000.toInt()

    fun setSize(size: Int) {
        this.size = size
    }

    fun setIcon(icon: String) {
        this.icon = icon
    }

    fun setText(text: String) = setIcon(text)

    fun setColor(color: Int) {
        this.color = color
    }

    fun build(): Drawable = GlyphDrawable(icon, size, color).apply { setBounds(0, 0, size, size) }

    private class GlyphDrawable(private val glyph: String, private val size: Int, color: Int) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            textSize = size * 0.8f
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            val y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(glyph, b.exactCenterX(), y, paint)
        }

        override fun getIntrinsicWidth() = size
        override fun getIntrinsicHeight() = size
        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
