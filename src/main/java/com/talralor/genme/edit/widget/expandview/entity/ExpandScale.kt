/*
 * A source-only marker for expand amounts, plus a helper that turns an amount into a total scale.
 */
package com.talralor.genme.edit.widget.expandview.entity

/**
 * 扩图比例范围
 *
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE_PARAMETER)
annotation class ExpandScale {
    companion object ExpandScaleHelper {
        /**
         * 由扩图设置的比例计算扩图比例
         *
         * @receiver 扩图设置的比例, 0为没扩
         * @return 扩图比例
         */
        fun @receiver:ExpandScale Float.computeScale(): Float {
            // The amount is added on both sides, so 0 gives 1 and 0.25 gives 1.5.
            return 1f + this * 2f
        }
    }
}
