package com.talralor.genme.edit.adapter

import android.view.ViewGroup
import com.talralor.genme.edit.widget.FilterTabView
import com.talralor.genme.widget.tab.BaseTabAdapter
import com.talralor.genme.widget.tab.MTTabLayout

/** The filter module's category tabs: one FilterTabView per category name. */
class FilterTabAdapter(tabLayout: MTTabLayout) : BaseTabAdapter(tabLayout) {
    override fun createTabView(parentView: ViewGroup) = FilterTabView(parentView.context)
}
