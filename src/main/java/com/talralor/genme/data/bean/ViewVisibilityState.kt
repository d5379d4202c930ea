/*
 * Pairs a target visibility with an original visibility that stays null until set.
 */
package com.talralor.genme.data.bean

class ViewVisibilityState(val targetVisibility: Int) {
    var originalVisibility: Int? = null
}
