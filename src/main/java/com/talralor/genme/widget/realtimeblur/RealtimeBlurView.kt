package com.talralor.genme.widget.realtimeblur

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * The frosted panel behind the album's selected-media bar: it covers what lies behind it with a
 * translucent dark overlay (no blur of the content underneath is computed).
 */
class RealtimeBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {
    var overlayColor: Int = Color.argb(0xCC, 0x1A, 0x1A, 0x1A)
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(overlayColor)
    }
}
