/*
 * Draws a tab indicator as a filled bar, or as the icon when one is set. layout sets the
 * horizontal edges of a reused Rect, and drawIndicator then sets its vertical edges and paints it,
 * so nothing is drawn before the first layout.
 */
package com.talralor.genme.widget.tab

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

/**
 * 指示器
 */
open class TabIndicator(
    private val height: Int,
    private var color: Int,
    private val fixedWidth: Int,
    val expandable: Boolean,
    val startInset: Int,
    val endInset: Int,
    private val bottomMargin: Int,
    private var icon: Drawable?
) {
    private var bounds: Rect? = null
    private var paint: Paint? = null
    /**
     * Lets the constructor colour be applied once, on the first draw where that colour isn't
     * transparent.
     */
    private var paintPending = true

    private fun applyColor(color: Int) {
        if (icon == null && paint == null) {
            paint = Paint().apply { style = Paint.Style.FILL }
        }
        paint?.color = color
    }

    open fun drawIndicator(hostView: View, canvas: Canvas, precedingWidth: Int, currentWidth: Int) {
        bounds?.also { r ->
            if (color != Color.TRANSPARENT && paintPending) {
                paintPending = false
                applyColor(color)
            }
            // The bottom edge is currentWidth minus bottomMargin; e.g. currentWidth 48,
            // bottomMargin 4 and height 3 give bottom 44 and top 41.
            r.bottom = currentWidth - bottomMargin
            r.top = r.bottom - height
            icon?.run {
                bounds = r
                draw(canvas)
            } ?: run {
                paint?.run {
                    canvas.drawRect(r, this)
                }
            }
        }
    }

    fun setColor(color: Int) {
        this.color = color
        applyColor(color)
    }

    fun setIcon(icon: Drawable?) {
        this.icon = icon
    }

    fun layout(viewLeft: Int, viewWidth: Int, color: Int) {
        if (paint == null) paint = Paint().apply { style = Paint.Style.FILL }

        var left = viewLeft
        var width = viewWidth

        // A fixedWidth other than -1 centres the bar in the tab; e.g. viewLeft 100, viewWidth 80,
        // fixedWidth 20 and insets of 2 give left 132 and right 148.
        if (fixedWidth != -1) {
            left += (viewWidth - fixedWidth) / 2
            width = fixedWidth
        }

        bounds?.also { r ->
            r.left = startInset + left
            r.right = left + width - endInset
        } ?: run {
            bounds = Rect(startInset + left, 0, left + width - endInset, 0)
        }

        // While the stored colour is transparent, each layout call applies the colour passed in,
        // since that colour is never stored.
        if (this.color == Color.TRANSPARENT) applyColor(color)
    }
}
