/*
 * Pairs a character style with span bounds and a span flag.
 */
package com.talralor.genme.data.bean

import android.text.Spanned
import android.text.style.CharacterStyle

data class DraftSpanBean(
    val characterStyle: CharacterStyle,
    var start: Int = -1,
    var end: Int = -1,
    var flag: Int = Spanned.SPAN_INCLUSIVE_INCLUSIVE
) {
    /**
     * True only once both bounds, -1 by default, are non-negative.
     */
    fun isRangeSafe(): Boolean {
        return start >= 0 && end >= 0
    }
}
