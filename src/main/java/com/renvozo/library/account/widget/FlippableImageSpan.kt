/*
 * Draws an image span vertically centred in its line box, optionally mirrored upside down. getSize
 * widens the line's font metrics around the font's midpoint so the image fits. draw then places
 * the drawable in that band at the span's x.
 */
package com.renvozo.library.account.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class FlippableImageSpan(drawable: Drawable, private val flipped: Boolean = false) : ImageSpan(
    drawable,
    ALIGN_BASELINE
) {
    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        drawable?.let { drawable ->
            canvas.save()
            // Offset that centres the drawable inside top..bottom; for example, top 0, bottom 40
            // and an image height of 20 give 10.
            val transY =
                ((bottom - top) / 2 - drawable.bounds.height() / 2).toFloat()
            if (flipped) {
                // mirror vertically, so the offset is applied in the flipped coordinate space
                canvas.scale(1f, -1f)
                // After scale(1, -1) y is negated, so translating to -(transY + top + height) puts
                // the image back in the same band as the unflipped case, upside down.
                canvas.translate(x, -(transY + top + drawable.bounds.height()))
            } else {
                canvas.translate(x, transY + top)
            }
            drawable.draw(canvas)
            // Restoring undoes the scale and translate so later spans draw in normal coordinates.
            canvas.restore()
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val d = drawable
        val rect = d.bounds
        fm?.let { fm ->
            fm.run {
                val pfm = paint.fontMetricsInt
                val fontHeight = pfm.descent - pfm.ascent
                val drHeight = rect.bottom - rect.top
                // With ascent -20 and descent 6, centerY is -7, so a 30-pixel image gets ascent
                // and top -22 and bottom and descent 8.
                val centerY = pfm.ascent + fontHeight / 2
                ascent = centerY - drHeight / 2
                top = ascent
                bottom = centerY + drHeight / 2
                descent = bottom
            }
        }
        // The span's width is the drawable's right bound, so an unset bounds rect gives zero
        // width.
        return rect.right
    }
}
