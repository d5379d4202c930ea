/*
 * Base for tab views that turns touches into click, double-tap and long-press calls on a
 * TabCallback through a GestureDetector. Subclasses supply the binding, selection-fraction updates
 * and content bounds.
 */
package com.talralor.genme.widget.tab

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

abstract class BaseTabView(context: Context) : FrameLayout(context) {
    var mCallback: TabCallback? = null
    var mGestureDetector: GestureDetector? =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Claims the gesture only while a callback is set; otherwise touches go on to
            // FrameLayout's own handling.
            override fun onDown(e: MotionEvent): Boolean {
                return mCallback != null
            }

            // Fires on every tap release, so a double tap reports a click for its first tap before
            // onTabDoubleTap.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (mCallback != null) {
                    mCallback?.onTabClick(this@BaseTabView)
                }
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (mCallback != null) {
                    mCallback?.onTabDoubleTap(this@BaseTabView)
                    return true
                }
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                mCallback?.onTabLongPress(this@BaseTabView)
            }
        })

    var mSelectFraction = 0.0f

    open fun select() {
        isSelected = true
    }

    open fun deselect() {
        isSelected = false
    }

    abstract fun bindTab(tabItem: TabItem, position: Int)
    abstract fun updateSelectFraction(fraction: Float)
    abstract fun getContentViewLeft(): Int
    abstract fun getContentViewWidth(): Int

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first; the parent handler runs only when the detector
        // returns false.
        return (mGestureDetector?.onTouchEvent(event) ?: false) || super.onTouchEvent(event)
    }

    open fun setCallback(callback: TabCallback?) {
        mCallback = callback
    }

    interface TabCallback {
        fun onTabDoubleTap(tab: BaseTabView?)
        fun onTabLongPress(tab: BaseTabView?)
        fun onTabClick(tab: BaseTabView?)
    }
}
