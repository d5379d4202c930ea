/*
 * Reports which RecyclerView items are fully on screen once the list settles. The constructor
 * subscribes to scroll and layout-change events. The first layout that has children triggers one
 * report and drops the layout listener. Later reports come from scroll-idle events and
 * notifyDataChanged, each debounced through scheduleReport by posting to the RecyclerView. Either
 * task computes a completely visible range, trimmed at the end to items that are visible on
 * screen, and keeps the positions with attached views. It then filters them with shouldReport,
 * maps them with createItem and calls onItemsVisible only for a non-empty result. release undoes
 * the subscriptions and any pending posts.
 */
package com.talralor.genme.utils

import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 追踪 RecyclerView 当前可见 item 的辅助类。
 *
 * 数据变化或滚动停止后，延迟收集当前可见的 position，经 [shouldReport] 过滤、[createItem] 转换后回调 [onItemsVisible]。
 */
abstract class VisibleItemTracker<T>(
    private var recyclerView: RecyclerView
) : RecyclerView.OnScrollListener(), View.OnLayoutChangeListener {

    companion object {
        // 同类回调的合并间隔
        private const val SETTLED_DELAY_MS = 150L
    }

    /**
     * Timestamps from elapsedRealtime of the last scheduling of each task type; scheduleReport
     * uses them to decide whether a still-pending post is removed.
     */
    private var lastDataChangedTime = 0L
    private var lastScrollIdleTime = 0L
    /**
     * Scratch list that is cleared before each collection, so it only holds the positions of the
     * latest pass.
     */
    private var visiblePositions: MutableList<Int> = ArrayList()

    // 首次布局完成前为 true
    private var pendingFirstLayout = true
    /**
     * Kept as fields so the same Runnable instance that is posted can later be removed by
     * scheduleReport and release.
     */
    private var dataChangedTask: Runnable = Runnable { onDataChanged() }
    private var scrollIdleTask: Runnable = Runnable { onScrollIdle() }

    init {
        recyclerView.addOnScrollListener(this)
        recyclerView.addOnLayoutChangeListener(this)
    }

    /**
     * 当前 RecyclerView 中存在该 position 对应的 view 时返回该 position，否则返回 null
     */
    private fun findAttachedPosition(position: Int): Int? {
        val view = currentRecyclerView()?.layoutManager?.findViewByPosition(position)
        return if (view != null) position else null
    }

    /**
     * 延迟执行对应类型的回调，类型 0 为滚动停止，1 为数据变化
     *
     * @return 本次调度的时间
     */
    private fun scheduleReport(lastTime: Long, type: Int): Long {
        // Any type other than 0 or 1 posts nothing but still returns the current time.
        val task = when (type) {
            0 -> scrollIdleTask
            1 -> dataChangedTask
            else -> null
        }
        if (task != null) {
            // 间隔过短时取消上一次尚未执行的回调
            if (SystemClock.elapsedRealtime() - lastTime < SETTLED_DELAY_MS) {
                recyclerView.removeCallbacks(task)
            }
            // Example: a second idle event 60 ms after the first removes the earlier post and
            // reposts it, so only one run happens, 150 ms after the last event.
            recyclerView.postDelayed(task, SETTLED_DELAY_MS)
        }
        return SystemClock.elapsedRealtime()
    }

    internal fun onDataChanged() {
        // The first call skips canReportOnDataChanged, so the initial report is never vetoed;
        // after that a subclass can suppress data-change reports.
        if (!pendingFirstLayout && !canReportOnDataChanged()) {
            return
        }
        pendingFirstLayout = false
        val view = currentRecyclerView() ?: return
        // With both flags true, only completely visible items count, and trailing items whose
        // getGlobalVisibleRect returns false are dropped.
        val range = view.visibleRange(true, true)
        val first = range[0]
        val last = range[1]
        // A -1 at either end means there is no layout manager, an unsupported one, or no
        // completely visible item; nothing is reported and the previous positions stay in the
        // list.
        if (first != -1 && last != -1) {
            visiblePositions.clear()
            for (position in first..last) {
                // Positions in the range for which the layout manager has no view are skipped.
                findAttachedPosition(position)?.let { visiblePositions.add(it) }
            }
            dispatchVisibleItems(first, last)
        }
    }

    internal fun onScrollIdle() {
        val view = currentRecyclerView() ?: return
        val range = view.visibleRange(true, true)
        val first = range[0]
        val last = range[1]
        // This runs on every idle event, whatever canReportOnDataChanged returns.
        visiblePositions.clear()
        for (position in first..last) {
            findAttachedPosition(position)?.let { visiblePositions.add(it) }
        }
        dispatchVisibleItems(first, last)
    }

    private fun dispatchVisibleItems(first: Int, last: Int) {
        val items = visiblePositions.filter { shouldReport(it) }.map { createItem(it) }
        if (items.isNotEmpty()) {
            onItemsVisible(items)
        }
    }

    /**
     * 计算可见 item 范围
     *
     * @param completelyVisible 为 true 时只计算完全可见的 item
     * @param checkGlobalVisibility 为 true 时去掉末尾已不在屏幕上可见的 item
     * @param out 用于存放结果的数组，长度不足 2 时新建
     * @return [first, last]
     */
    fun RecyclerView.visibleRange(
        completelyVisible: Boolean = false,
        checkGlobalVisibility: Boolean = true,
        out: IntArray? = null
    ): IntArray {
        // A supplied array of length 2 or more is filled and returned; otherwise a new array is
        // allocated.
        val range = if (out == null || out.size < 2) IntArray(2) else out
        val first = findFirstPosition(completelyVisible)
        var last = findLastPosition(completelyVisible)

        if (checkGlobalVisibility) {
            val screen = Rect()
            val layoutManager = layoutManager
            if (layoutManager != null) {
                // Walks last backwards while its view exists but is not visible on screen; for
                // example, if 9 is clipped and 8 is visible, the result is 8. The walk stops at
                // the first position that has no view.
                while (true) {
                    val holderView = layoutManager.findViewByPosition(last)
                    if (holderView == null || holderView.getGlobalVisibleRect(screen)) {
                        break
                    }
                    last--
                }
            }
        }

        range[0] = first
        range[1] = last
        return range
    }

    open fun currentRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun RecyclerView.findFirstPosition(completelyVisible: Boolean): Int {
        val layoutManager = layoutManager ?: return -1
        // GridLayoutManager extends LinearLayoutManager, so both branches call the same methods;
        // any other layout manager yields -1.
        return when (layoutManager) {
            is GridLayoutManager -> if (completelyVisible) {
                layoutManager.findFirstCompletelyVisibleItemPosition()
            } else {
                layoutManager.findFirstVisibleItemPosition()
            }
            is LinearLayoutManager -> if (completelyVisible) {
                layoutManager.findFirstCompletelyVisibleItemPosition()
            } else {
                layoutManager.findFirstVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val resultArray = IntArray(layoutManager.spanCount)
                val sourceArray = if (completelyVisible) {
                    layoutManager.findFirstCompletelyVisibleItemPositions(resultArray)
                } else {
                    layoutManager.findFirstVisibleItemPositions(resultArray)
                }
                // One result per span. Sorting picks the smallest, skipping spans with -1, e.g.
                // [4, 3] gives 3.
                sourceArray.sort()
                sourceArray.firstOrNull { it != -1 } ?: -1
            }
            else -> -1
        }
    }

    fun RecyclerView.findLastPosition(completelyVisible: Boolean): Int {
        val layoutManager = layoutManager ?: return -1
        return when (layoutManager) {
            is GridLayoutManager -> if (completelyVisible) {
                layoutManager.findLastCompletelyVisibleItemPosition()
            } else {
                layoutManager.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> if (completelyVisible) {
                layoutManager.findLastCompletelyVisibleItemPosition()
            } else {
                layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val resultArray = IntArray(layoutManager.spanCount)
                val sourceArray = if (completelyVisible) {
                    layoutManager.findLastCompletelyVisibleItemPositions(resultArray)
                } else {
                    layoutManager.findLastVisibleItemPositions(resultArray)
                }
                // After sorting, the largest span result is last, so [7, 5] gives 7; the result is
                // -1 only when every span returned -1.
                sourceArray.sort()
                sourceArray[sourceArray.size - 1]
            }
            else -> -1
        }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // 首次布局出 item 后上报一次
        if (pendingFirstLayout && recyclerView.childCount > 0) {
            // The report is run through TaskRunner, and the listener is removed so that later
            // layouts don't trigger it again.
            TaskRunner.execute { onDataChanged() }
            recyclerView.removeOnLayoutChangeListener(this)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only the change to idle schedules a report; the dragging and settling states are
        // ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            lastScrollIdleTime = scheduleReport(lastScrollIdleTime, 0)
        }
    }

    fun release() {
        recyclerView.removeOnScrollListener(this)
        recyclerView.removeOnLayoutChangeListener(this)
        recyclerView.removeCallbacks(dataChangedTask)
        recyclerView.removeCallbacks(scrollIdleTask)
        // Resetting the timestamps means the next scheduleReport posts without first removing
        // anything.
        lastDataChangedTime = 0L
        lastScrollIdleTime = 0L
    }

    open fun notifyDataChanged() {
        // A missing RecyclerView or adapter counts as zero items, and zero items schedules
        // nothing.
        val itemCount = currentRecyclerView()?.adapter?.itemCount ?: 0
        if (itemCount > 0) {
            lastDataChangedTime = scheduleReport(lastDataChangedTime, 1)
        }
    }

    abstract fun onItemsVisible(items: List<Pair<Int, T>>)

    /**
     * Subclass hook: returning false drops that position before createItem is called for it.
     */
    open fun shouldReport(position: Int): Boolean {
        return true
    }

    abstract fun createItem(position: Int): Pair<Int, T>

    /**
     * Only consulted after the first report has happened.
     */
    open fun canReportOnDataChanged(): Boolean {
        return true
    }
}
