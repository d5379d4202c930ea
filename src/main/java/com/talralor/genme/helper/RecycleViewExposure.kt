/*
 * Reports which item positions of a RecyclerView are on screen once scrolling stops. The scroll
 * listener set up in init calls exposeItems when the list goes idle and passes
 * isViewVisibleEnough. exposeItems runs reportExposure twice: first clipped at 100 percent to feed
 * onRangeChanged and visibleListCallback, then unclipped at the given percent to feed
 * exposureListCallback. reportExposure reads the visible range, widens it by at most one fully
 * shown item on each side, then filters positions by how much of each view shows.
 */
package com.talralor.genme.helper

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.utils.getVisiblePositions
import com.talralor.genme.utils.isViewVisibleByPercent
import com.talralor.genme.utils.isViewVisibleEnough
import com.talralor.genme.widget.recyclerView.layoutManager.FixedLinearLayoutManager

/**
 * orientation decides whether the range edges are tested by width and left/right or by height and
 * top/bottom; any value other than HORIZONTAL uses the vertical test.
 */
class RecycleViewExposure(
    private val fragment: BaseFragment?,
    private val recyclerView: RecyclerView,
    private val orientation: Int = RecyclerView.HORIZONTAL,
    private val onRangeChanged: ((start: Int, end: Int) -> Unit)? = null,
    private val visibleListCallback: ((list: List<Int>) -> Unit)? = null,
    private val exposureListCallback: ((list: List<Int>) -> Unit)? = null,
) {

    private var isScrolling = false

    /**
     * Appended to the log id of the detailed exposure logs, so instances can be told apart.
     */
    var tag: String = ""

    /**
     * Reused on each report: visibleRange receives the start and end positions, and visibleRect
     * the list's on-screen bounds.
     */
    private val visibleRange = IntArray(2)
    private val visibleRect = Rect()

    private var settledStart: Int = -1
    private var settledEnd: Int = -1

    private var scrollFirst: Int = -1
    private var scrollLast: Int = -1

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    settledStart = scrollFirst
                    settledEnd = scrollLast
                }
                // Exposure is reported only in the idle state and only if the list passes
                // isViewVisibleEnough; dragging and settling alone report nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.isViewVisibleEnough()) {
                    exposeItems(recyclerView)
                    isScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollFirst = dx
                scrollLast = dy
            }
        })
    }

    private fun getItemRectAndHolder(position: Int): Pair<Rect, RecyclerView.ViewHolder>? {
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            val rect = Rect()
            holder.itemView.getGlobalVisibleRect(rect)
            return rect to holder
        }
        return null
    }

    /**
     * visiblePercent applies only to the second, unclipped pass; the first pass always requires
     * 100 percent.
     */
    fun exposeItems(recyclerView: RecyclerView, visiblePercent: Int = 50) {
        reportExposure(
            recyclerView,
            true,
            100,
            rangeCallback = onRangeChanged,
            visibleListCallback = visibleListCallback,
        )
        reportExposure(
            recyclerView,
            false,
            visiblePercent,
            visibleListCallback = exposureListCallback,
        )

    }

    fun reportExposure(
        recyclerView: RecyclerView,
        clip: Boolean = true,
        visiblePercent: Int = 100,
        rangeCallback: ((start: Int, end: Int) -> Unit)? = null,
        visibleListCallback: ((list: List<Int>) -> Unit)? = null
    ) {
        recyclerView.getGlobalVisibleRect(visibleRect)

        recyclerView.getVisiblePositions(clip, true, visibleRange)

        var start = visibleRange[0]
        var end = visibleRange[1]

        val logId = "statisticsExp"
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(logId, "visiblePercent=$visiblePercent start-> $start end $end")
        }
        // A range of -1 to 0 is handled on its own: the list callback receives just position 0,
        // and no range callback is made.
        if (start == -1 && end == 0) {
            visibleListCallback?.invoke(listOf(0))
            return
        }

        // The item before start is pulled in only if its global visible rect is as wide (or tall)
        // as the item itself, so it is not clipped, and both of its edges are past 0. For example,
        // a range of 3 to 6 becomes 2 to 6 when item 2 shows whole with left 10.
        val startIndex = start - 1
        if (startIndex >= 0) {
            val result = getItemRectAndHolder(startIndex)
            if (result != null) {
                val (rect, holder) = result
                if (orientation == RecyclerView.HORIZONTAL) {
                    if (rect.width() >= holder.itemView.width) {
                        if (rect.right > 0 && rect.left > 0) {
                            start = startIndex
                        }
                    }
                } else {
                    if (rect.height() >= holder.itemView.height) {
                        if (rect.bottom > 0 && rect.top > 0) {
                            start = startIndex
                        }
                    }
                }

            }
        }

        // The item after end must also lie within the list's own visible rect on the far side, so
        // a partly cut item 7 leaves end at 6. A position with no bound view has no holder, so the
        // range stays unchanged.
        val endIndex = end + 1
        if (endIndex >= 0) {
            val result = getItemRectAndHolder(endIndex)
            if (result != null) {
                val (rect, holder) = result
                if (orientation == RecyclerView.HORIZONTAL) {
                    if (rect.width() >= holder.itemView.width) {
                        if (rect.right > 0 && rect.left > 0 && rect.right <= visibleRect.right) {
                            end = endIndex
                        }
                    }
                } else {

                    if (rect.height() >= holder.itemView.height) {
                        if (
                            rect.bottom > 0 &&
                            rect.top > 0 &&
                            rect.bottom <= visibleRect.bottom
                        ) {
                            end = endIndex
                        }
                    }
                }
            }
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("${logId}${tag}", "start $start end $end")
        }
        // The per-item list is built only for these two layout managers; with any other,
        // visibleListCallback is not called.
        if (recyclerView.layoutManager is FixedLinearLayoutManager ||
            recyclerView.layoutManager is StaggeredGridLayoutManager
        ) {
            val staggeredVisibleList: ArrayList<Int> = ArrayList()
            if (start <= end) {
                for (index in start..end) {
                    val view = recyclerView.layoutManager?.findViewByPosition(index)
                    var isVisible = false
                    if (view != null) {
                        // A position whose view is not found counts as not visible.
                        isVisible = view.isViewVisibleByPercent(visiblePercent, index)
                    }
                    if (isVisible) {
                        staggeredVisibleList.add(index)
                    }
                }
            }
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("${logId}${tag}", "staggeredVisibleList $staggeredVisibleList visiblePercent=$visiblePercent")
            }
            visibleListCallback?.invoke(staggeredVisibleList)
        }
        rangeCallback?.invoke(start, end)
    }
}
