/*
 * Builds a new anti-aliased stroke paint on each call, 1.2 dp wide, reading the owner's
 * shadowColor at that moment.
 */
package com.talralor.genme.edit.widget.cutout

import android.graphics.Paint
import density.DensityUtils

internal class ShadowPaintProvider(private val owner: FilterLayer) : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            val shadowWidth = DensityUtils.dpToPx(1.2f).toFloat()
            color = owner.shadowColor
            strokeWidth = shadowWidth
            style = Paint.Style.STROKE
        }
    }
}
