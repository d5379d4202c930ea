package com.talralor.genme.widget.tab

import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * Joins a pager to the tab layout: the pager's page events move the tabs, and a selected tab moves
 * the pager. While the pager is being dragged or settles, hasTabs() is true and tab selection waits.
 */
abstract class BaseTabMediator(private val delegate: TabLayoutDelegate) : TabStripHost {
    private var pager: ViewGroup? = null
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    val mode: Int get() = delegate.mode

    abstract fun isScrollable(): Boolean

    abstract fun detach()

    open fun attach(vp: ViewGroup?) {
        pager = vp
    }

    override fun attachTo(parent: ViewGroup) = attach(parent)

    override fun setTabCount(count: Int) {}

    override fun selectTab(index: Int) {}

    override fun setTabSelected(index: Int, workSelected: Boolean) {
        when (val vp = pager) {
            is ViewPager -> if (vp.currentItem != index) vp.setCurrentItem(index, isScrollable())
            is ViewPager2 -> if (vp.currentItem != index) vp.setCurrentItem(index, isScrollable())
        }
    }

    override fun reset() = detach()

    override fun hasTabs(): Boolean = scrollState != ViewPager.SCROLL_STATE_IDLE

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        delegate.onPageScrolled(position, positionOffset)

    fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        delegate.onPageScrollStateChanged(state)
        if (state == ViewPager.SCROLL_STATE_IDLE) delegate.applyPendingSelection()
    }

    fun onPageSelected(position: Int) = delegate.onPageSelected(position)
}
