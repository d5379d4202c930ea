/*
 * Linear layout manager whose smooth scrolls bring the target item to the middle of the list,
 * shifted by a configurable offset and run at a configurable speed. smoothScrollToPosition builds
 * a new CenteringSmoothScroller from the current offset and speed factor, so the setters affect
 * only scrolls started after them.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 用于使RecyclerView的item居中的布局管理器
 */
open class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private var offset = 0

    fun setOffset(value: Int) {
        offset = value
    }

    /**
     * A negative value falls back to the default speed of LinearSmoothScroller.
     */
    private var speedFactor = 1F
    fun setSpeedFactor(value: Float) {
        speedFactor = value
    }

    override fun smoothScrollToPosition(
        recycler: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        try {
            val smoothScroller = CenteringSmoothScroller(
                recycler.context, speedFactor = speedFactor, offset = offset
            )
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
        }
    }

    class CenteringSmoothScroller(
        context: Context,
        private val speedFactor: Float,
        private val offset: Int
    ): LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // The distance from the view's centre to the box's centre, minus offset;
            // snapPreference is ignored. For example, a box of 0..1000 and a view of 100..300 give
            // 500 - 200 - 0 = 300 pixels.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2) - offset
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return if (speedFactor < 0) {
                super.calculateSpeedPerPixel(displayMetrics)
            } else {
                speedFactor / displayMetrics.density
            }
        }
    }

}
