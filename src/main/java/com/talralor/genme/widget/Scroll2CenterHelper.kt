/*
 * Scrolls a RecyclerView so an adapter position sits at a chosen fraction of its width or height:
 * 0.5 centers it and 1 puts it at the end. If the item's view is already laid out, it is
 * positioned directly. Otherwise the helper first scrolls to the position and corrects once the
 * view exists, either in a posted call or, for smooth scrolls, from a scroll listener that fires
 * when scrolling goes idle. The ratio is kept in a field read by these later steps, so the most
 * recent call's ratio applies.
 */
package com.talralor.genme.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talralor.genme.widget.recyclerView.layoutManager.FixedStaggeredGridLayoutManager

/**
 * 可以让滚动的view在recycleView的中间
 */
class Scroll2CenterHelper() {
    /**
     * One listener instance is reused for every request; callers remove it before adding it, so it
     * is registered at most once.
     */
    private val onSnapScrollListener by lazy { SnapScrollListener() }
    /**
     * Fraction of the free space (list size minus item size) placed before the item; set by
     * scrollToPositionRatio before any scrolling starts.
     */
    private var ratio: Float = 0.5f

    /**
     * Removes the snap listener first, so a deferred centering runs once per request.
     */
    private fun centerPosition(rv: RecyclerView, position: Int, smooth: Boolean) {
        rv.removeOnScrollListener(onSnapScrollListener)
        val lm: RecyclerView.LayoutManager = rv.layoutManager ?: return
        if (lm !is LinearLayoutManager && lm !is StaggeredGridLayoutManager) {
            return
        }
        // Does nothing unless the list is idle; a request arriving mid-scroll is dropped, not
        // queued.
        if (rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        // A position with no laid-out view is silently ignored here.
        val v = lm.findViewByPosition(position)
        if (v != null) {
            if (smooth) {
                // Only one axis is set, horizontal taking priority. Distance is child center minus
                // its target center; at ratio 0.5, width 1080, child left 900 and width 200 gives
                // 1000 - 540 = 460.
                val scrollDistance = intArrayOf(0, 0)
                //在 RecyclerView 中居中
                if (lm.canScrollHorizontally()) {
                    val recyclerViewCenterX = v.width / 2 + ((rv.width - v.width) * ratio).toInt()
                    val hvCenterX: Int = horizontalCenterOf(v)
                    scrollDistance[0] = hvCenterX - recyclerViewCenterX
                } else if (lm.canScrollVertically()) {
                    val recyclerViewCenterY = v.height / 2 + ((rv.height - v.height) * ratio).toInt()
                    val vvCenterY: Int = verticalCenterOf(v)
                    scrollDistance[1] = vvCenterY - recyclerViewCenterY
                }
                // 平滑滚动
                if (rv.canScrollHorizontally(scrollDistance[0])
                    || rv.canScrollVertically(scrollDistance[1])
                ) {
                    // The canScroll checks take the distance's sign as a direction; when the list
                    // is already at that end no scroll is started and the item stays short of its
                    // target.
                    rv.smoothScrollBy(scrollDistance[0], scrollDistance[1])
                }
            } else {
                // Layout managers other than these two were already rejected above, so one of the
                // branches below always runs.
                var offset = 0
                if (lm.canScrollHorizontally()) {
                    // Start offset for the ratio; at 0.5 it centers the item: (1080 - 200) / 2 = 440.
                    offset = ((rv.width - v.width) * ratio).toInt()
                } else if (lm.canScrollVertically()) {
                    offset = ((rv.height - v.height) * ratio).toInt()
                }
                if (lm is LinearLayoutManager) {
                    lm.scrollToPositionWithOffset(position, offset)
                }
                // StaggeredGridLayoutManager declares its own scrollToPositionWithOffset, hence
                // the separate smart-cast branch.
                if (lm is StaggeredGridLayoutManager) {
                    lm.scrollToPositionWithOffset(position, offset)
                }
            }
        }
    }


    /**
     * 子元素在父布局中的水平中心
     */
    private fun horizontalCenterOf(v: View): Int {
        // Uses the child's position inside the RecyclerView; left 900 and width 200 give 1000.
        return v.left + v.width / 2
    }

    private fun verticalCenterOf(v: View): Int {
        return v.top + v.height / 2
    }

    /**
     * 滚动到指定位置并居中
     */
    private fun scrollAndCenter(position: Int, rv: RecyclerView, smooth: Boolean) {
        val lm = rv.layoutManager
        // Only FixedStaggeredGridLayoutManager is checked here, so any other staggered manager
        // takes this fallback and is only scrolled into view, not placed at the ratio.
        if (lm !is LinearLayoutManager && lm !is FixedStaggeredGridLayoutManager) {
            if (smooth) {
                rv.smoothScrollToPosition(position)
            } else {
                rv.scrollToPosition(position)
            }
            return
        }
        // A non-null view means the item is laid out and can be positioned straight away.
        val lastVisible = lm?.findViewByPosition(position)
        if (lastVisible != null) {
            centerPosition(rv, position, smooth)
        } else {
            // 先移动，延迟 再居中
            if (smooth) {
                // The listener keeps the target and mode until the list next settles; here the
                // mode is always smooth.
                onSnapScrollListener.setTargetPosition(position)
                onSnapScrollListener.setSmoothScroll(smooth)
                rv.removeOnScrollListener(onSnapScrollListener)
                rv.addOnScrollListener(onSnapScrollListener)
                rv.smoothScrollToPosition(position)
            } else {
                rv.scrollToPosition(position)
                // The posted call runs after this method returns, giving the layout requested by
                // scrollToPosition a chance to bind the view; if it is still missing,
                // centerPosition does nothing.
                rv.post { centerPosition(rv, position, smooth) }
            }
        }
    }

    fun scrollToPositionRatio(
        position: Int,
        rv: RecyclerView,
        smooth: Boolean,
        ratio: Float
    ) {
        // -1 is RecyclerView's "no position" value and is ignored.
        if (position == -1) {
            return
        }
        val lm = rv.layoutManager
        // Stored before scrolling because the deferred centering reads this field, not a
        // parameter.
        this.ratio = ratio
        scrollAndCenter(position, rv, smooth)
    }

    fun scrollToPosition(
        position: Int,
        rv: RecyclerView,
        smooth: Boolean = false,
        reverse: Boolean = false
    ) {
        // reverse uses ratio 1, which puts the item's far edge at the list's far edge: offset 1080
        // - 200 = 880.
        scrollToPositionRatio(position, rv, smooth, if (reverse) 1f else 0.5f)
    }

    /**
     * 滚动停止后再将目标 item 居中
     */
    private inner class SnapScrollListener : RecyclerView.OnScrollListener() {
        private var smoothScroll: Boolean = false
        private var targetPosition: Int = -1
        /**
         * Starts true; cleared when centering fires and set again by any real movement, and it
         * keeps its value between requests.
         */
        private var armed: Boolean = true

        fun setTargetPosition(targetPosition: Int) {
            this.targetPosition = targetPosition
        }
        fun setSmoothScroll(smoothScroll: Boolean) {
            this.smoothScroll = smoothScroll
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Centers only when the list comes to rest after having moved; centerPosition
            // unregisters this listener, so its own smooth scroll does not trigger it again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && armed) {
                armed = false
                centerPosition(recyclerView, targetPosition, smoothScroll)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Zero-delta callbacks don't re-arm, so a state change to idle without movement does
            // not center.
            if (dx != 0 || dy != 0) {
                armed = true
            }
        }
    }

    companion object
}
