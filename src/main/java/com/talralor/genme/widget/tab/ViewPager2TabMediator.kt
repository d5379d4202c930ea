/*
 * Forwards page events from a ViewPager2 to the BaseTabMediator callbacks. One callback object is
 * kept and moved between pagers: attach unregisters it from the previous pager, registers it on
 * the new one and selects that pager's current item. Attaching anything else unregisters it and
 * clears the pager.
 */
package com.talralor.genme.widget.tab

import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2

class ViewPager2TabMediator(private val tabLayoutDelegate: TabLayoutDelegate) :
    BaseTabMediator(tabLayoutDelegate) {
    private var viewPager: ViewPager2? = null
    private var pageListener: ViewPager2.OnPageChangeCallback? = null

    override fun isScrollable() = mode != 0 && mode != 2

    override fun attach(vp: ViewGroup?) {
        super.attach(vp)

        if (vp is ViewPager2) {
            // Unregistering first stops the old pager from sending events, and stops a re-attached
            // pager from having the callback registered twice.
            pageListener?.let { viewPager?.unregisterOnPageChangeCallback(it) }
            viewPager = vp
            pageListener = pageListener ?: ViewPager2PageListener()
            viewPager?.registerOnPageChangeCallback(pageListener!!)

            tabLayoutDelegate.selectTab(viewPager?.currentItem ?: 0, true, false)
        } else {
            pageListener?.let { viewPager?.unregisterOnPageChangeCallback(it) }
            viewPager = null
        }

    }

    /**
     * Leaves the page callback registered.
     */
    override fun detach() {}

    inner class ViewPager2PageListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@ViewPager2TabMediator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            this@ViewPager2TabMediator.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            this@ViewPager2TabMediator.onPageSelected(position)
        }
    }

}
