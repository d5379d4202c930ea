/*
 * Carries a preload request's context, url and ids, and fixes the retry strategy and debug mode as
 * constants. configurePreload stores nothing on the request itself. It validates its arguments,
 * writes them into PreloadConfig's shared companion fields, then returns this for chaining.
 */
package app.videocache.config

import android.content.Context
import com.renvozo.lib.videocache3.preload.PreloadOrder
import com.renvozo.lib.videocache3.preload.PreloadOverflowPolicy
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy
import kotlin.math.max

class PreloadRequest(val context: Context) {

    /**
     * 重试策略，默认HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT
     */
    val retryStrategy: HttpMovedRetryStrategy = HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT

    /**
     * 是否开启调试模式，默认关闭
     */
    val debug: Boolean = false

    var url: String? = null
        private set

    /** The user id sent with dispatch requests; none unless the app sets it. */
    var uid: String? = null

    private var gid: String? = null

    fun getGid(): String? {
        return gid
    }

    fun setGid(gid: String): PreloadRequest {
        this.gid = gid
        return this
    }

    fun configurePreload(
        maxConcurrency: Int = 1,
        maxPreloadCount: Int = 1,
        defaultPreloadSize: Long = 512_000,
        overflowPolicy: PreloadOverflowPolicy = PreloadOverflowPolicy.WAIT,
        order: PreloadOrder = PreloadOrder.FIFO
    ): PreloadRequest {
        val cfg = PreloadConfig
        // Any negative size collapses to -1, so -500 becomes -1, while 0 and positive sizes pass
        // through unchanged.
        cfg.defaultPreloadSize = if (defaultPreloadSize < 0) {
            max(-1L, defaultPreloadSize)
        } else {
            defaultPreloadSize
        }
        // Counts below 1 are raised to 1, so 0 or -3 both store 1.
        cfg.maxConcurrency = if (maxConcurrency < 1) 1 else maxConcurrency
        cfg.maxPreloadCount = if (maxPreloadCount < 1) 1 else maxPreloadCount
        cfg.overflowPolicy = overflowPolicy
        cfg.order = order
        return this
    }
}
