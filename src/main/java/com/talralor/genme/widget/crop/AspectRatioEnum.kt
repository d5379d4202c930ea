/*
 * Lists crop ratio presets by width and height, where 0 means no fixed ratio.
 */
package com.talralor.genme.widget.crop

enum class AspectRatioEnum(val desc: String, var w: Int, var h: Int) {
    ORIGINAL("原始", 0, 0),
    FREEDOM("自由", 0, 0),
    RATIO_1_1("1:1", 1, 1),
    RATIO_9_16("9:16", 9, 16),
    RATIO_16_9("16:9", 16, 9),
    RATIO_3_4("3:4", 3, 4),
    RATIO_4_3("4:3", 4, 3),
    RATIO_2_3("2:3", 2, 3),
    RATIO_3_2("3:2", 3, 2),
    RATIO_21_9("21:9", 21, 9),
    FULLSCREEN("全屏", 0, 0),
    ;
    val index: Int get() = values().indexOf(this)
    /**
     * Returns 0 when w is 0. For example, RATIO_9_16 gives 16/9, about 1.78.
     */
    fun ratioHW(): Float = if (w != 0) h.toFloat() / w else 0f
    fun ratioWH(): Float = if (h != 0) w.toFloat() / h else 0f
}
