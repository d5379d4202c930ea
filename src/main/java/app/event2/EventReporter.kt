/*
 * Keeps one EventBus builder, installs it as the default bus on first init, and later adds
 * subscriber indexes to it on the main thread.
 */
package app.event2

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.MainHandlerUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusBuilder
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

/**
 * 事件上报工具
 */
object EventReporter {
    /**
     * Null until initTracker runs; while it is null, reportEvents does nothing.
     */
    private var cachedTracker: EventBusBuilder? = null

    // 在同一个任务中依次添加多个事件
    fun reportEvents(eventIndexes: List<SubscriberInfoIndex>) {
        cachedTracker?.apply {
            // All given indexes are added inside one main-thread task, in list order.
            MainHandlerUtils.execMain {
                for (event in eventIndexes) {
                    addIndex(event)
                }
            }
        }
    }

    /**
     * 初始化事件上报
     */
    fun initTracker() {
        try {
            if (cachedTracker == null) {
                // The builder is cached before installDefaultEventBus runs, so later calls skip
                // this block even if installation threw.
                EventBus.builder().also { cachedTracker = it }.addIndex(NoOpClassResolver()).installDefaultEventBus()
            }
        } catch (e: java.lang.Exception) {
            // The exception reaches Debug.j only when isNetworkModeOne is true; otherwise it is
            // dropped.
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.j(e)
            }
        }
    }
}
