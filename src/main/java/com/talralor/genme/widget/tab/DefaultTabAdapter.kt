/*
 * Concrete adapter that attaches to its parent when constructed and builds a plain TabView
 * whenever the pool has none.
 */
package com.talralor.genme.widget.tab

import android.view.ViewGroup

internal class DefaultTabAdapter(tabLayout: MTTabLayout, parentView: ViewGroup) :
    BaseTabAdapter(tabLayout) {
    init {
        attach(parentView)
    }

    override fun createTabView(parentView: ViewGroup): TabView {
        return TabView(parentView.context)
    }
}
