/*
 * Keeps tabs in step with a ViewPager: page events are forwarded to the BaseTabMediator callbacks,
 * and the pager's adapter is watched through a DataSetObserver so that data changes reselect the
 * current tab. attach moves the page listener and the adapter change listener to the new pager.
 * Attaching anything else removes them and drops the adapter.
 */
package com.talralor.genme.widget.tab

import android.database.DataSetObserver
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ViewPagerTabMediator(private val tabLayoutDelegate: TabLayoutDelegate) :
    BaseTabMediator(tabLayoutDelegate) {
    private var viewPager: ViewPager? = null
    private var adapterObserver: DataSetObserver? = null
    private var pageListener: ViewPager.OnPageChangeListener? = null
    private var viewPagerListener: ViewPagerAdapterChangeListener? = null
    private var adapter: PagerAdapter? = null

    override fun isScrollable() = mode != 0 && mode != 2

    override fun attach(vp: ViewGroup?) {
        super.attach(vp)

        if (vp is ViewPager) {
            // Listeners come off the old pager before it is replaced, so it stops reporting and a
            // re-attached pager isn't registered twice.
            pageListener?.let { viewPager?.removeOnPageChangeListener(it) }
            viewPagerListener?.let { viewPager?.removeOnAdapterChangeListener(it) }
            viewPager = vp
            pageListener = pageListener ?: ViewPagerPageListener()
            viewPager?.addOnPageChangeListener(pageListener!!)
            viewPager?.adapter?.let {
                setAdapter(it, true)
            }

            // ViewPagerAdapterChangeListener is built only once, with the first pager given here, and is reused for
            // later pagers.
            viewPagerListener = viewPagerListener ?: ViewPagerAdapterChangeListener(this, vp)
            viewPager?.addOnAdapterChangeListener(viewPagerListener!!)
        } else {
            pageListener?.let { viewPager?.removeOnPageChangeListener(it) }
            viewPagerListener?.let { viewPager?.removeOnAdapterChangeListener(it) }
            viewPager = null
            // With a null adapter, refreshTabs returns at once.
            setAdapter(null, false)
        }

    }

    override fun detach() {
        refreshTabs()
    }

    fun getCurrentPosition() = viewPager?.currentItem ?: 0

    fun refreshTabs() {
        // Returns without selecting when there is no adapter, and selects nothing when there is no
        // pager or the count is 0.
        val count = adapter?.count ?: return
        if (viewPager != null && count > 0) {
            val curItem = getCurrentPosition()
            tabLayoutDelegate.selectTabDefault(curItem)
        }
    }

    fun setAdapter(newAdapter: PagerAdapter?, addObserver: Boolean) {
        // The observer is taken off the old adapter before the swap, so the old adapter stops
        // triggering refreshes.
        if (adapterObserver != null) {
            adapter?.unregisterDataSetObserver(adapterObserver!!)
        }
        adapter = newAdapter
        // One observer object is reused across adapters; when addObserver is false, none is
        // registered on the new adapter.
        if (addObserver && newAdapter != null) {
            adapterObserver = adapterObserver ?: AdapterDataObserver()
            newAdapter.registerDataSetObserver(adapterObserver!!)
        }
        refreshTabs()
    }

    inner class ViewPagerPageListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@ViewPagerTabMediator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            this@ViewPagerTabMediator.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            this@ViewPagerTabMediator.onPageSelected(position)
        }
    }

    /**
     * Both a change and an invalidation reselect the pager's current item through refreshTabs.
     */
    private inner class AdapterDataObserver : DataSetObserver() {
        override fun onChanged() {
            refreshTabs()
        }

        override fun onInvalidated() {
            refreshTabs()
        }
    }

}
