/*
 * A single-span GridLayoutManager whose vertical scrolling stays off until setScrollEnabled(true);
 * once it is on, the base class decides.
 */
package com.talralor.genme.widget.recyclerView.layoutManager

import androidx.recyclerview.widget.GridLayoutManager

class ScrollEnableGridLayoutManager protected constructor(): GridLayoutManager(null, 1) {

    private var scrollEnabled = false

    override fun canScrollVertically(): Boolean {
        return if (scrollEnabled) {
            super.canScrollVertically()
        } else {
            false
        }
    }

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }
}
