package app.event2

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.MainHandlerUtils
import resolver.ClassResolver

/**
 * 事件上报工具
 */
object EventReporter {
    private var cachedTracker: AigcSdkParamBean? = null

    // 在同一个任务中依次添加多个事件
    fun reportEvents(eventIndexes: List<ClassResolver>) {
        cachedTracker?.apply {
            MainHandlerUtils.execMain {
                for (event in eventIndexes) {
                    add(event)
                }
            }
        }
    }

    /**
     * 初始化事件上报
     */
    fun initTracker() {
        try {
            if (EventBus.instance == null) {
                EventBus.createBuilder().also { cachedTracker = it }.add(NoOpClassResolver()).build()
            }
        } catch (e: java.lang.Exception) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.j(e)
            }
        }
    }
}
