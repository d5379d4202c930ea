/*
 * Builds a new red stroke paint, 2 dp wide, on every call, for outlining a box.
 */
package com.talralor.genme.edit.widget.expandview.freeedit

import android.graphics.Color
import android.graphics.Paint
import com.talralor.genme.utils.DimenUtils

internal object MoveLineHandlerTestBoxPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = DimenUtils.dpToPx(2f).toFloat()
        }
    }
}
