/*
 * A LinearLayoutManager whose vertical scrolling is off by default and turned on through
 * setScrollEnabled, after which the base class decides whether scrolling is possible.
 */
package com.talralor.genme.widget.recyclerView.layoutManager

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollEnableLinearLayoutManager protected constructor(): LinearLayoutManager(null) {

    private var scrollEnabled = false

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    override fun canScrollVertically(): Boolean {
        return if (scrollEnabled) {
            super.canScrollVertically()
        } else {
            false
        }
    }
}
