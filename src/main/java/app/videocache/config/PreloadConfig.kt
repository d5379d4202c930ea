/*
 * Per-item preload settings and counters, with each instance owning its own Cache. The companion
 * fields are global defaults shared by every instance and overwritten by
 * PreloadRequest.configurePreload.
 */
package app.videocache.config

import com.renvozo.lib.videocache3.main.Cache
import com.renvozo.lib.videocache3.main.PreloadListener
import com.renvozo.lib.videocache3.preload.PreloadMode
import com.renvozo.lib.videocache3.preload.PreloadOrder
import com.renvozo.lib.videocache3.preload.PreloadOverflowPolicy

class PreloadConfig(val sizeLimit: Long) {
    /**
     * 是否预加载
     */
    var enabled = true

    val cache = Cache()

    /**
     * 预加载模式，默认预加载指定大小
     */
    var mode: PreloadMode = PreloadMode.FIXED

    /**
     * 预加载监听器
     */
    var listener: PreloadListener? = null

    /**
     * 预加载延迟时间，默认延迟2000毫秒
     */
    var delayMillis: Int = 2000

    /** 最后一次预加载时间戳 */
    var lastPreloadTime: Long = 0L

    /** 当前已预加载数量 */
    var preloadedCount: Int = 0

    /** 当前待处理的预加载请求数量 */
    var pendingCount: Int = 0

    /**
     * These values are process-wide, so changing one affects every PreloadConfig; configurePreload
     * clamps them before storing.
     */
    companion object {
        /**
         * 同时预加载的URL数量
         */
        var maxConcurrency: Int = 1
        var maxPreloadCount: Int = 1
        var defaultPreloadSize: Long = 512_000L //默认预加载大小，单位字节
        var overflowPolicy: PreloadOverflowPolicy = PreloadOverflowPolicy.WAIT
        var order: PreloadOrder = PreloadOrder.FIFO
    }
}
