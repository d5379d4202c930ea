/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item centered, not at its
 * nearest edge, at a density-based speed with a capped duration.
 */
package com.talralor.genme.widget.recyclerView.layoutManager

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterScrollLayoutManager protected constructor(): LinearLayoutManager(null) {
    companion object {}

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val context = recyclerView?.context
        // Without a context no custom scroller can be built, so the default smooth scroll is used.
        if (context != null) {
            val linearSmoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(context)
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        } else {
            super.smoothScrollToPosition(recyclerView, state, position)
        }
    }

    inner class CenterSmoothScroller(context: Context): LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Distance from the view's center to the box's center, ignoring snapPreference; e.g.
            // box 0..1000 and view 1200..1400 give 500 - 1300 = -800.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return this@CenterScrollLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            val TARGET_SEEK_DISTANCE_PX = 200f // change this constant to adjust the scroll speed
            // Milliseconds per pixel: at 400 dpi this is 200 / 400 = 0.5 ms.
            return TARGET_SEEK_DISTANCE_PX / displayMetrics.densityDpi
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            val SCROLL_DURATION = 3000

            // Only the distance handed to the base timing is capped at 3000 px, so longer jumps
            // take no longer than a 3000 px scroll.
            val targetSeekDistance = dx.coerceAtMost(SCROLL_DURATION)
            return super.calculateTimeForScrolling(targetSeekDistance)
        }
    }
}
