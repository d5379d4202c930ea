package com.renvozo.library.analytics.sdk.collection

import androidx.annotation.Keep
import tracking.EventTracker
import callback.InjectTarget
import event.AnalyticsEvent as TrackEvent

/**
 * 提供发送统计数据的接口。
 */
@Keep
interface TeemoEventTracker : EventTracker {
    /**
     * 将统计需求封装为事件发送。
     *
     * @param event 统计事件
     */
    override fun track(event: TrackEvent)

    /**
     * 将统计需求封装为事件发送。如果当前线程就是数据处理线程，将不会发生线程切换。
     *
     * @param event 统计事件
     */
    override fun trackSyncIfSameThread(event: TrackEvent)

    /**
     * 将统计需求封装为事件发送。如果当前线程就是数据处理线程，将不会发生线程切换。
     *
     * @param event 统计事件
     */
    fun trackSyncIfSameThread(event: TrackEvent, timeout: Long)

    /**
     * 注入自定义的数据处理目标。
     *
     * @param target 自定义数据处理目标。
     */
    override fun inject(target: InjectTarget<*>)
}
