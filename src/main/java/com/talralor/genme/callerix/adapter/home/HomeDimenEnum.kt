/*
 * Maps each home template showType to a reserved item width, converted from dp with dp2px, and to
 * a width-to-height ratio, then turns these into a pixel size pair. fromShowType and
 * computeSizePair share the same lookup and fallback, so a holder's dimenType and sizePair agree
 * for the same input.
 */
package com.talralor.genme.callerix.adapter.home

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.helper.HomeItemSizeHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.dp2px

/**
 * 初始化和管理首页模版的展示类型 与 宽高比和item显示的尺寸比例
 */
enum class HomeDimenEnum(
    val showType: Int,
    val value: Float,//预留宽度
    val w: Float,
    val h: Float
) {

    /* 3:4 */
    DEPEND_3_4_A(
        showType = 1,
        value = 120f.dp2px(),//宽度转换
        w = 3.0f,
        h = 4.0f
    ),
    DEPEND_3_4_B(
        showType = 2,
        value = 89f.dp2px(),//宽度转换
        w = 3.0f,
        h = 4.0f
    ),

    /* 3:2 */
    DEPEND_3_2_A(
        showType = 3,
        value = 144f.dp2px(),//宽度转换
        w = 3.0f,
        h = 2.0f
    ),
    DEPEND_3_2_B(
        showType = 4,
        value = 120f.dp2px(),//宽度转换
        w = 3.0f,
        h = 2.0f
    ),

    /* 2:3 */
    DEPEND_2_3_A(
        showType = 5,
        value = 120f.dp2px(),//宽度转换
        w = 2.0f,
        h = 3.0f
    ),
    DEPEND_2_3_B(
        showType = 6,
        value = 89f.dp2px(),//宽度转换
        w = 2.0f,
        h = 3.0f
    ),

    /* 4:3 */
    DEPEND_4_3_A(
        showType = 7,
        value = 168f.dp2px(),//宽度转换
        w = 4.0f,
        h = 3.0f
    ),
    DEPEND_4_3_B(
        showType = 8,
        value = 144f.dp2px(),//宽度转换
        w = 4.0f,
        h = 3.0f
    ),

    /* 1:1 */
    DEPEND_FEED(
        showType = 9,
        value = 100f.dp2px(),//宽度转换
        w = 1.0f,
        h = 1.0f
    ),

    DEPEND_1_1(
        showType = 10,
        value = 144f.dp2px(),//宽度转换
        w = 1.0f,
        h = 1.0f
    ),
    /**
     * Shares its ratio and reserved width with DEPEND_ALBUM; only the showType differs.
     */
    DEPEND_9_16(
        showType = 11,
        value = 120f.dp2px(),//宽度转换
        w = 9.0f,
        h = 16.0f
    ),

    /* 用于 专辑布局 */
    DEPEND_ALBUM(
        showType = 12,
        value = 120f.dp2px(),//宽度转换
        w = 9.0f,
        h = 16.0f
    )
    ;

    companion object {

        /**
         * Linear search over all entries. An unknown showType, such as 99, falls back to
         * DEPEND_3_4_A, the same entry a null input maps to in the callers below.
         */
        private fun findByShowType(showType: Int): HomeDimenEnum {
            return HomeDimenEnum.values().find { it.showType == showType } ?: DEPEND_3_4_A
        }

        /**根据类型，来返回对应的布局尺寸类型*/
        fun fromShowType(showType: Int?): HomeDimenEnum {
            return findByShowType(showType ?: DEPEND_3_4_A.showType)
        }

        /**
         * @param showType 展示类型
         * @return 宽度与按宽高比计算出的高度
         */
        fun computeSizePair(showType: Int?): Pair<Int, Int> {
            val type = findByShowType(showType ?: DEPEND_3_4_A.showType)
            // The height comes from HomeItemSizeHelper, using the entry's ratio and reserved
            // width.
            val resultValue = HomeItemSizeHelper.calculateHeight(type.w, type.h, type.value)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("HomeDimenEnum-> $type resultValue=$resultValue")
            }
            // Both values are truncated to Int, so fractional pixels from dp2px or from the height
            // calculation are dropped.
            return type.value.toInt() to resultValue.toInt()
        }
    }
}
