/*
 * Describes an underline as a start position and a length, which generate builds from two
 * endpoints given in either order.
 */
package com.talralor.genme.room.entity

import com.talralor.genme.data.bean.BaseBean

/**
 * 下划线
 */
data class UnderlineStyle(
    /**
     * 开始位置
     */
    var pos: Int = -1,
    /**
     * 长度
     */
    var len: Int = 0,
) : BaseBean() {
    companion object {
        /**
         * 生成字符下划线
         */
        fun generate(pos: Int, end: Int): UnderlineStyle? {
            // Equal endpoints would mean zero length, so no style is made.
            if (pos == end) {
                return null
            }
            var start = pos
            var finish = end
            if (start > finish) {
                // Swaps so start is the smaller value, e.g. (7, 3) gives pos 3, len 4.
                start = finish.also { finish = start }
            }
            return UnderlineStyle(start, finish - start)
        }
    }
}
