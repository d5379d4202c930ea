/*
 * Swipe-refresh layout that keeps the refreshing indicator showing for at least 1000 ms after a
 * refresh starts. Start times are recorded for swipes and for startRefreshing, and a stop
 * requested too early is delayed through a single pending runnable.
 */
package com.talralor.genme.widget.swiperefresh

import android.content.Context
import android.util.AttributeSet

class PullToRefreshLayout(context: Context, attrs: AttributeSet) : MTSwipeRefreshLayout(context, attrs) {

    /**
     * Calls the parent's setRefreshing directly, skipping the minimum-time check in the override
     * below.
     */
    private val stopRefreshRunnable =
        Runnable {
            super.setRefreshing(false)
        }

    /**
     * Stops the indicator at once and drops any delayed stop so it cannot run after detach.
     */
    override fun onDetachedFromWindow() {
        stopRefreshRunnable.run()
        removeCallbacks(stopRefreshRunnable)
        super.onDetachedFromWindow()
    }

    fun setOnPullToRefresh(onPullToRefresh: OnPullToRefresh) {
        refreshListener = onPullToRefresh
        setOnRefreshListener(object : MTSwipeRefreshLayout.OnRefreshListener {
            /**
             * Called when a swipe gesture triggers a refresh.
             */
            override fun onRefresh() {
                // Swipe refreshes record their start time too, so the 1000 ms minimum applies to
                // them as well.
                mStartRefreshTime = System.currentTimeMillis()
                refreshListener?.onPullToRefresh()
            }

        })
    }

    /**
     * 设置刷新状态：取消刷新时，距开始刷新小于最小刷新时间（1000ms）就延迟取消刷新状态，
     * 大于最小刷新时间直接取消刷新状态
     *
     * @param refreshing 是否正在刷新
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            //正在刷新
            startRefreshing()
        } else {
            //取消刷新
            val d = (System.currentTimeMillis() - mStartRefreshTime)
            // E.g. a refresh started at t and stopped at t+300 gives d = 300, so the stop runs 700
            // ms later; a stop at t+1500 takes effect at once.
            if (d > 1000L) {
                super.setRefreshing(false)
            } else {
                removeCallbacks(stopRefreshRunnable)
                postDelayed(stopRefreshRunnable, 1000L - d)
            }
        }
        //回调了
        if (refreshing) {
            refreshListener?.onPullToRefresh()
        }

    }

    /**********************Public Method*******************************/
    fun startRefreshing() {
        // Cancels a stop delayed from an earlier refresh so it cannot end this one.
        removeCallbacks(stopRefreshRunnable)
        mStartRefreshTime = System.currentTimeMillis()
        super.setRefreshing(true)
    }

    /**********************Private Field*******************************/
    /**
     * 刷新监听
     */
    private var refreshListener: OnPullToRefresh? = null

    /**********************Interface*******************************/
    interface OnPullToRefresh {

        fun onPullToRefresh()
    }

    companion object

}
