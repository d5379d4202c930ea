package com.talralor.genme.widget.tab

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Hands a pager's new adapter to its tab mediator, so the tabs follow adapter changes.
 */
class ViewPagerAdapterChangeListener(private val mediator: ViewPagerTabMediator, private val pager: ViewPager) :
    ViewPager.OnAdapterChangeListener {
    override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
        if (viewPager == pager) mediator.setAdapter(newAdapter, true)
    }
}
