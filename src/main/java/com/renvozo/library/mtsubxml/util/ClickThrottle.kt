/*
 * Debounces clicks against one shared timestamp, which moves only when a call is accepted as not
 * rapid; both methods lock on the object.
 */
package com.renvozo.library.mtsubxml.util

object ClickThrottle {
    private var lastClickTime: Long = 0

    @JvmStatic
    @Synchronized
    fun isRapidClick(): Boolean {
        return isWithinInterval(500)
    }

    /**
     * 判断当前时间与上次时间的差是否在间隔内，不修改上次点击时间 避免连续点击 多次 重置上次点击时间
     */
    @JvmStatic
    @Synchronized
    fun isWithinInterval(timeInterval: Int): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastClickTime
        // A negative difference, as after a clock change, falls outside 0..<timeInterval, so the
        // call is accepted and the timestamp reset.
        return if (timeDiff in 0..<timeInterval) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }
}
