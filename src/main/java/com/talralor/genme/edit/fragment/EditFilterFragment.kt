/*
 * Drives the editor's filter panel. It loads categories and filters through filterViewModel, shows
 * the categories as tabs and the filters in a horizontal list, and keeps the two in step both
 * ways: a tab click jumps the list, and a settled drag moves the tab. Selecting a filter stores it
 * in filterViewModel.selectedFilter, shows the seek bar with the filter's value and applies it
 * through the shared viewModel. The seek bar then writes progress back into that same bean.
 * filterViewModel.lastFilterKey holds the category the tabs currently track, and onCreateView
 * binds views before loading data because the load callback uses them.
 */
package com.talralor.genme.edit.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.FilterItemAdapter
import com.talralor.genme.edit.adapter.FilterTabAdapter
import com.talralor.genme.edit.viewmodel.FilterViewModel
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.setOnClickSingleListener
import com.talralor.genme.utils.visible
import com.talralor.genme.utils.WindowUtils
import com.talralor.genme.widget.recyclerView.layoutManager.FixedLinearLayoutManager
import com.talralor.genme.widget.seekbar.BaseSeekBar
import com.talralor.genme.widget.seekbar.TwoDirSeekBar
import com.talralor.genme.widget.tab.MTTabLayout
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import analytics2.EditAnalytics
import com.talralor.genme.utils.scrollToCenter
import com.talralor.genme.widget.tab.BaseTabView

/**
 * Acts as its own seek bar listener: bindViews registers this fragment, so progress events arrive
 * in onProgressChanged and onStopTracking.
 */
class EditFilterFragment : AbsEditFragment(), BaseSeekBar.OnProgressChangedListener {

    companion object Factory {
        fun newInstance(args: Bundle?): EditFilterFragment {
            return EditFilterFragment().apply {
                arguments = args
            }
        }
    }

    private val filterViewModel: FilterViewModel by viewModels()

    private var seekBar: TwoDirSeekBar? = null //调节强度
    private var compareView: View? = null //对比
    private var recyclerView: RecyclerView? = null
    private var tabLayout: MTTabLayout? = null
    private var noneIcon: IconFontView? = null
    private var layoutManager: FixedLinearLayoutManager? = null
    private var adapter: FilterItemAdapter? = null
    /**
     * Set only when the user starts dragging and cleared once the list goes idle; scrolls made
     * from code never set it, so they never move the tab.
     */
    private var isDragging = false

    /**
     * Consumes viewModel.maskPath once. If it is set, selection by that id is posted, and 200 ms
     * later the list scrolls to the selected bean, selects its tab and reports what is visible.
     * maskPath is cleared at once. With no pending id, only the exposure report is posted.
     */
    private fun scrollToPendingCate() {
        val cateId = viewModel.maskPath
        val itemCount = adapter?.itemCount ?: 0
        if (!TextUtils.isEmpty(cateId)) {
            recyclerView?.post {
                adapter?.selectById(cateId)
            }
            recyclerView?.postDelayed(
                {
                    val position =
                        adapter?.getItemPosition(adapter?.selectedBean)
                    // itemCount was read before posting; a null or out-of-range position skips the
                    // scroll, e.g. with 12 items only 0 to 11 scroll.
                    if (position != null && position in 0 until itemCount) {
                        recyclerView?.smoothScrollToPosition(position)
                    }
                    adapter?.selectedBean?.cateId?.let {
                        selectCateTab(it)
                    }
                    reportVisibleFilters()
                }, 200
            )
            viewModel.maskPath = null
        } else {
            recyclerView?.post {
                reportVisibleFilters()
            }
        }
    }

    /**
     * Everything below runs in the load callback; an empty or null category list returns before
     * any tab, adapter or listener is set up.
     */
    private fun loadFilterData() {
        filterViewModel.loadFilterDataFromDB { cateList, filterList ->
            if (cateList.isNullOrEmpty()) return@loadFilterDataFromDB

            val tabList = cateList.map { it.name }
            // Tabs are cleared and the layout notified before new titles are set, so the tabs come
            // only from this cateList.
            tabLayout?.clearTabs()
            tabLayout?.notifyTabsChanged()
            tabLayout?.let {
                it.setTabAdapter(FilterTabAdapter(it))
                it.setTitles(tabList.toMutableList())
            }
            tabLayout?.setCurrentTab(0)

            // Starts tracking the first category, matching tab 0 selected just above.
            filterViewModel.lastFilterKey = cateList[0].cateId

            tabLayout?.setOnTabClickListener(object : MTTabLayout.OnTabClickListener {
                override fun onTabClick(tabView: BaseTabView?, position: Int): Boolean {
                    // getOrNull turns a position past cateList into null, which scrollToCateItem
                    // ignores.
                    scrollToCateItem(cateList.getOrNull(position)?.cateId, false)
                    return false
                }
            })

            // A null bean means no filter is chosen: the seek bar hides and the effect is
            // released. Both branches then refresh the none icon colour and the compare button.
            adapter = FilterItemAdapter(
                viewModel,
                { bean, pos, isClick ->
                    filterViewModel.selectedFilter = bean
                    if (bean != null) {
                        // Setting progress without the listener keeps the stored value from firing
                        // onProgressChanged and re-applying the filter.
                        seekBar?.setProgressNoListener(bean.curValue.toFloat())
                        seekBar?.visible()
                        viewModel.applyFilter(bean, true)
                        if (isClick) {
                            recyclerView.scrollToCenter(pos)
                            EditAnalytics.reportFilterClick(bean)
                        }
                        bean.cateId?.let {
                            selectCateTab(it)
                        }
                        updateProVisibilities()
                        // getPayBean returns the selectedFilter assigned at the top of this
                        // callback, so the secure flag follows the newly chosen bean.
                        getPayBean()?.let {
                            WindowUtils.applySecureFlag(activity, it)
                        }
                    } else {
                        seekBar?.gone()
                        viewModel.release()
                    }
                    refreshNoneTextColor()
                    updateCompareState()
                }, getEffect = {
                    viewModel.enqueueEffect(it)
                })
            layoutManager = FixedLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.itemAnimator = null
            recyclerView?.adapter = adapter
            adapter?.setList(filterList)
            val vipList = arrayListOf<IPayBean>()
            // Keeps only filters that implement IPayBean; a null filterList leaves the list empty.
            filterList?.filterIsInstanceTo(vipList)
            VipPermissionFreeTryUseModel.fetchPermissionData(vipList)

            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(rv, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> isDragging = true
                        // Tab sync runs only after a user drag, but visible filters are reported
                        // at every idle, including after smooth scrolls.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            if (isDragging) {
                                syncTabWithVisibleItem()
                                isDragging = false
                            }
                            reportVisibleFilters()
                        }
                    }
                }
            })

            // Posted so the pending selection runs after the list has been handed to the adapter
            // and queued for layout.
            recyclerView?.post {
               scrollToPendingCate()
            }
            val itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val density = parent.resources.displayMetrics.density
                    val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                    // The first item gets 14 dp of left space and the others 6 dp; at density 2.0
                    // that is 28 px and 12 px.
                    if (layoutParams.viewAdapterPosition == 0) {
                        outRect.left = (14 * density).toInt()
                    } else {
                        outRect.left = (6 * density).toInt()
                    }
                }
            }
            recyclerView?.addItemDecoration(itemDecoration)

        }
    }

    /**
     * Reports only fully visible items. For example, with positions 2 to 5 fully visible, indices
     * 2..5 are read, and only the FilterBean entries among them are sent along with the category
     * list.
     */
    fun reportVisibleFilters() {
        layoutManager?.let { layoutManager ->
            val firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition()

            val lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition()

            // Either end is NO_POSITION when no item is fully visible, such as an empty list, so
            // nothing is reported.
            if (firstVisibleItemPos != RecyclerView.NO_POSITION && lastVisibleItemPos != RecyclerView.NO_POSITION && adapter != null) {
                val startPos = firstVisibleItemPos
                val endPos = lastVisibleItemPos

                val filterBeanList = adapter?.data?.let { dataList ->
                    val filterBeanList = arrayListOf<FilterBean>()

                    for (i in startPos..endPos) {
                        val adapterPosition = i
                        // Visible positions can run past the data after the list changes;
                        // out-of-range indices are skipped.
                        if (adapterPosition in dataList.indices) {
                            val baseFilterBean = dataList[adapterPosition]
                            if (baseFilterBean is FilterBean) {
                                filterBeanList += baseFilterBean
                            }
                        }
                    }//for

                    filterBeanList

                }//let

                if (filterBeanList != null) {
                    val cateList = filterViewModel.cateList
                    EditAnalytics.reportFilterExposure(filterBeanList, cateList)
                }

            }//if

        }//let

    }


    /**
     * Looks up the panel's views and wires the none icon, the seek bar and the compare button. The
     * seek bar stays hidden until a filter is selected.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews(rootView: View?) {
        seekBar = rootView?.findViewById(R.id.sb_filter)
        seekBar?.gone()
        compareView = rootView?.findViewById(R.id.rl_compare)
        recyclerView = rootView?.findViewById(R.id.rv_filter)
        tabLayout = rootView?.findViewById(R.id.tab_filter)
        noneIcon = rootView?.findViewById(R.id.ifv_none)
        noneIcon?.setOnClickSingleListener {
            adapter?.selectFilter(null, true)
        }

        seekBar?.setOnProgressChangedListener(this)
        // Passes true to updateBitmap while pressed and false on release or cancel. Returning true
        // consumes the gesture, so the UP event still arrives here.
        compareView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    compareView?.alpha = 0.6f
                    viewModel.updateBitmap(true, true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    compareView?.alpha = 1f
                    viewModel.updateBitmap(false, true)
                }
            }
            true
        }
        // Sets the compare and none icon state before any filter data has loaded.
        updateCompareState()
        refreshNoneTextColor()
    }

    /**
     * Called from the idle handler while isDragging is still true; it selects the tab of the item
     * that findNextTabIndex picks within the visible range.
     */
    private fun syncTabWithVisibleItem() {
        if (!isDragging) return
        // Without a layout manager both ends fall back to 0.
        val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val last = layoutManager?.findLastVisibleItemPosition() ?: 0

        val targetPos = findNextTabIndex(first, last)
        if (targetPos < 0) return
        val item = adapter?.getItem(targetPos)
        if (item is FilterBean) {
            item.cateId?.let {
                selectCateTab(it)
            }
        }
    }

    /**
     * Jumps without animation so that the first item of the category sits at the left edge; an
     * empty id, a missing adapter or no match leaves the list where it is.
     */
    private fun scrollToCateItem(cateId: String?, animate: Boolean) {
        if (TextUtils.isEmpty(cateId)) return
        val adapter = this.adapter ?: return

        for ((index, item) in adapter.data.withIndex()) {
            if (item is FilterBean && TextUtils.equals(cateId, item.cateId)) {
                layoutManager?.scrollToPositionWithOffset(index, 0)
                return
            }
        }
    }

    // Returns the first adapter position in the range whose category differs from the current tab, or -1
    fun findNextTabIndex(firstPosition: Int, lastPosition: Int): Int {
        // The debug line is logged only in that network mode.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("EditFilterFragment canChangeTab curTabId = ${filterViewModel.lastFilterKey}")
        }
        // Gives -1 when there is no adapter, which the caller treats as no tab change.
        val index = adapter?.findFilterItemIndex(firstPosition, lastPosition) ?: -1
        if (index >= 0) {
            val item = adapter?.getItem(index)
            if (item is FilterBean && TextUtils.equals(item.cateId, filterViewModel.lastFilterKey)) {
                return -1
            }
        }
        return index
    }

    private fun selectCateTab(cateId: String) {
        // Index is null when cateList is null and -1 when no category matches.
        val index: Int? = filterViewModel.cateList?.indexOfFirst {
            TextUtils.equals(it.cateId, cateId)
        }
        // lastFilterKey changes only together with a real tab change, so re-selecting the current
        // tab leaves it as is.
        if (index != null && index != -1 && index != tabLayout?.getSelectedTabIndex()) {
            tabLayout?.setCurrentTab(index)
            filterViewModel.lastFilterKey = cateId
        }
    }

    /**
     * A disabled compare button uses the same 0.6 alpha as a pressed one.
     */
    fun updateCompareState() {
        val enable = filterViewModel.hasFilterValue()
        compareView?.isEnabled = enable
        compareView?.alpha = if (enable) 1f else 0.6f
    }

    fun refreshNoneTextColor() {
        if (filterViewModel.selectedFilter == null) {
            noneIcon?.setTextColor(ResourceUtils.getColor(R.color.white_30))
        } else {
            noneIcon?.setTextColor(ResourceUtils.getColor(R.color.white))
        }
    }

    /**
     * Tied to the view lifecycle; until the load callback creates the adapter, updates are
     * dropped.
     */
    private fun observeSelectedFilter() {
        viewModel.filterSelected.observe(viewLifecycleOwner) {
            adapter?.refreshItem(it)
        }
    }

    override fun getPayBean(ignoreDice: Boolean): IPayBean? {
        return filterViewModel.selectedFilter
    }

    /**
     * On release the final progress is applied with true and the compare button is re-evaluated,
     * since a value may now be zero or non-zero.
     */
    override fun onStopTracking(progress: Int, per: Float) {
        val bean = filterViewModel.selectedFilter
        if (bean != null) {
            bean.curValue = progress
            viewModel.applyFilter(bean, true)
        }
        updateCompareState()
    }

    /**
     * During a drag each step is applied with false; the compare state is left to onStopTracking.
     */
    override fun onProgressChanged(fromUser: Boolean, progress: Int, per: Float) {
        val bean = filterViewModel.selectedFilter
        if (bean != null) {
            bean.curValue = progress
            viewModel.applyFilter(bean, false)
        }
    }

    /**
     * bindViews must run first: the observer and the load callback both use the views and
     * listeners it sets.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_filter, container, false)
        bindViews(view)
        observeSelectedFilter()
        loadFilterData()
        return view
    }

    /**
     * Applies only when the filter has a value; analytics record any selected filter either way.
     */
    override fun onApplyEdit() {
        if (filterViewModel.hasFilterValue()) {
            viewModel.apply()
        }

        filterViewModel.selectedFilter?.let {
            EditAnalytics.setFilter(it)
            EditAnalytics.setEditFilter(it)
        }

    }

    /**
     * Records the selected filter and re-enables everything through viewModel on exit, without
     * applying.
     */
    override fun onExitEdit() {
        filterViewModel.selectedFilter?.let {
            EditAnalytics.setEditFilter(it)
        }
        viewModel.setAllEnabled(true)
    }

    /**
     * Releases the shared effect and clears the pay list under the same value that getPayPosition
     * returns.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
        VipDataModel.clearPayBeanList(3)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun getPayPosition(): Int {
        return 3
    }

    override fun getPayId(): Int {
        return 10
    }

    override fun getPayEntry(): Int {
        return 2
    }

    override fun getModuleId(): Int {
        return ModuleIdMapper.getFilterModuleId()
    }

    override fun getModuleName(): String {
        return ResourceUtils.getString(R.string.edit_text_filter)
    }

}
