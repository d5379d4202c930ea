/*
 * A runtime-retained annotation for strings naming an expand ratio type. Its companion holds the
 * allowed values and two checks. isValidRatioType accepts exactly the ten ratio, free and
 * wallpaper constants. EQUALSCALECUSTOM is kept apart from these: it fails that check and is
 * recognised only by isCustomScale.
 */
package com.talralor.genme.edit.widget.expandview.entity

/**
 * 扩图比例类型
 *
 * 常用的比例类型: 1:1, 2:3, 3:2, 3:4, 4:3, 4:5, 16:9 和 9:16
 * 同时也会支持的自由比例: free
 * 提供壁纸比例的支持: wallpaper
 *
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ScreenExpandType {
    companion object ExpandTypeValidator {
        // ----------------比例------------------

        /**
         * 1:1
         */
        const val RATIO_1x1 = "1:1"

        /**
         * 2:3
         */
        const val RATIO_2x3 = "2:3"

        /**
         * 4:5
         */
        const val RATIO_4x5 = "4:5"

        /**
         * 3:4
         */
        const val RATIO_3x4 = "3:4"

        /**
         * 9:16
         */
        const val RATIO_9x16 = "9:16"

        /**
         * 4:3
         */
        const val RATIO_4x3 = "4:3"

        /**
         * 3:2
         */
        const val RATIO_3x2 = "3:2"

        /**
         * 16:9
         */
        const val RATIO_16x9 = "16:9"

        /**
         * 自由比例
         */
        const val FREE = "free"

        /**
         * 壁纸比例
         */
        const val WALLPAPER = "wallpaper"

        // ----------------比例------------------

        /**
         * 特殊分支: 标记等比扩图
         */
        const val EQUALSCALECUSTOM = "EQUALSCALECUSTOM"

        /**
         * 该类型是否是支持的比例类型?
         *
         * <p>(1:1, 2:3, 3:2, 3:4, 4:3, 4:5, 16:9, 9:16, free, wallpaper)
         *
         * @param type 扩图类型
         * @return `true` 支持的比例; `false` 其他
         */
        fun isValidRatioType(@ScreenExpandType type: String): Boolean {
            // Matching is exact and case-sensitive string equality, so "FREE" or "1:1 " is
            // rejected.
            return when (type) {
                RATIO_1x1,
                RATIO_2x3,
                RATIO_3x2,
                RATIO_3x4,
                RATIO_4x3,
                RATIO_4x5,
                RATIO_16x9,
                RATIO_9x16,
                FREE,
                WALLPAPER -> {
                    // This return leaves the function directly; the else branch's false becomes
                    // the when's value instead.
                    return true
                }

                else -> {
                    false
                }
            }
        }

        /**
         * 是否 等比扩图?
         *
         * @receiver 扩图类型
         * @return `true` 是等比扩图, `false` 其他
         */
        fun @receiver:ScreenExpandType String?.isCustomScale(): Boolean {
            // A null receiver gives false, since null never equals the non-null constant.
            return this == EQUALSCALECUSTOM
        }
    }
}
