/*
 * Shared pixel sizes and ARGB colors that ClipTrimHelper uses to draw and hit-test the clip frame,
 * label, handles and cursor.
 */
package com.talralor.genme.widget.cropview.cliphelper

import android.graphics.Color
import com.talralor.genme.utils.DimenUtils
import density.DensityUtils

// ═══════════════════════════════════════════════════════════════════════════════
// Dimensions and colors used to draw the clip frame.
// ═══════════════════════════════════════════════════════════════════════════════

object ClipViewDimens {
    val strokeWidth = DimenUtils.dp(2f)
    val cursorWidth = DimenUtils.dp(10f)
    val radius = DimenUtils.dp(2f)
    val frameColor = Color.parseColor("#b31F1F1F")
    val labelPadding = DimenUtils.dp(4f)
    val labelBottomMargin = DimenUtils.dp(3f)
    val labelHeight = DimenUtils.dp(12f)
    val labelMargin = DimenUtils.dp(1f)
    val labelBgColor = Color.parseColor("#80000000")
    /**
     * Width of each screen side outside the centred timeline; edge scrolling starts when the
     * finger enters it.
     */
    val edgeInset = (DensityUtils.screenWidth() - ClipTrimHelper.Companion.timelineWidth) / 2f
    /**
     * Total width of the cursor's touch zone.
     */
    val touchSlop = DimenUtils.dp(30f)
}
