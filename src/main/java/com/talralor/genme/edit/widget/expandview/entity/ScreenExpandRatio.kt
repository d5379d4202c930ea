package com.talralor.genme.edit.widget.expandview.entity

import com.talralor.genme.edit.R

/**
 * The expand (outpaint) choices of the editor: equal scale, free, wallpaper and the fixed ratios
 * (width _w to height _h). [tag] is the ScreenExpandType sent with the task; [icon] is a string
 * resource shown above [title].
 */
enum class ScreenExpandRatio(val tag: String, val title: String, val icon: Int, val _w: Float, val _h: Float) {
    EQUAL_SCALE(ScreenExpandType.EQUALSCALECUSTOM, "Equal", R.string.gemix_expand, 1f, 1f),
    FREE(ScreenExpandType.FREE, "Free", R.string.GM_free, 1f, 1f),
    RATIO_9_16(ScreenExpandType.RATIO_9x16, "9:16", R.string.GM_ratio, 9f, 16f),
    RATIO_4_5(ScreenExpandType.RATIO_4x5, "4:5", R.string.GM_ratio, 4f, 5f),
    RATIO_1_1(ScreenExpandType.RATIO_1x1, "1:1", R.string.GM_ratio, 1f, 1f),
    WALLER_PAPER(ScreenExpandType.WALLPAPER, "Wallpaper", R.string.GM_wallpaper, 9f, 19.5f),
    RATIO_3_4(ScreenExpandType.RATIO_3x4, "3:4", R.string.GM_ratio, 3f, 4f),
    RATIO_16_9(ScreenExpandType.RATIO_16x9, "16:9", R.string.GM_ratio, 16f, 9f);

    companion object {
        /** The choice whose tag is [type]; free when none matches. */
        fun fromType(type: String?): ScreenExpandRatio = values().firstOrNull { it.tag == type } ?: FREE
    }
}
