package com.talralor.genme.widget.swiperefresh

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The app's pull-to-refresh container: a SwipeRefreshLayout that remembers when the running refresh
 * started, so subclasses can hold the spinner for a minimum time.
 */
open class MTSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    protected var mStartRefreshTime = 0L

    interface OnRefreshListener {
        fun onRefresh()
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        setOnRefreshListener(listener?.let { SwipeRefreshLayout.OnRefreshListener { it.onRefresh() } })
    }
}
