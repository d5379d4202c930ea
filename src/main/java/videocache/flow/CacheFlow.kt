/*
 * Base for a video cache pipeline bound to one source URL. A subclass supplies the chain, and
 * process runs a request through it. This class also acts as the chain's listener, handling
 * statistics, timeout monitoring and interruption. The cache key and cache file path are both
 * derived from the source URL through the config's cache factory. process locks the cache file
 * through the preload policy, and release unlocks it and interrupts the chain, so release is
 * expected once processing ends.
 */
package videocache.flow

import com.renvozo.lib.videocache3.cache.info.IVideoInfoCache
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.ChainInterruptException
import com.renvozo.lib.videocache3.chain.ChainListener
import com.renvozo.lib.videocache3.main.CacheLogger
import com.renvozo.lib.videocache3.statistic.Statistic
import com.renvozo.lib.videocache3.statistic.StatisticManager
import app.videocache.config.CacheConfig
import app.cachemonitor.TimeoutMonitor
import video.cache.SourceUrl
import video.cache.UrlRefresher
import java.io.File
import java.io.IOException

abstract class CacheFlow internal constructor(sourceUrl: String, private val proxyServerBuilder: CacheConfig) : ChainListener {

    private val sourceInfo: SourceUrl = SourceUrl(sourceUrl)

    /**
     * Records under the cache key's statistic, if one exists, using at most the first two
     * characters of the chain name; for example "Dispatch" gives "Di" and an empty name gives an
     * empty string.
     */
    private fun recordStatistic(key: String, url: String, hit: Boolean) {
        val statistic: Statistic? = StatisticManager.getStatistic(key)
        // 1: 链路开始, 3: 链路完成
        statistic?.record(url.substring(0, Math.min(2, url.length)), if (hit) 1 else 3)
    }

    /**
     * Each subclass builds this in its own initializer. Base properties such as cacheFilePath are
     * initialized first, so subclasses can read them there.
     */
    protected abstract val chain: Chain

    @Throws(ChainInterruptException::class, IOException::class)
    open fun process(task: FlowTask, socketDataWriter: SocketDataWriter, processCompleteCallback: FlowCallback) {
        if (CacheLogger.isDebugEnabled()) {
            CacheLogger.debug("CacheFlow start to get lock ")
        }
        val chain = this.chain
        // The chain is reset before each run because the same chain object is reused across calls
        // to process.
        chain.reset()

        val file = File(cacheFilePath)
        // The file is locked here but not unlocked in process; the matching unlock is in release.
        proxyServerBuilder.preloadPolicy.lock(file)
        val readWrite = Chain.Request(UrlRefresher(sourceInfo.getSourceUrl()), 
            task.getVideoDataBean(), 
            task, 
            createInfoCache()
        )
        chain.process(readWrite, socketDataWriter, processCompleteCallback)
        if (CacheLogger.isDebugEnabled()) {
            CacheLogger.info("DispatchCacheFlow process done. interrupted? " + chain.isInterrupted())
        }
        if (CacheLogger.isDebugEnabled()) {
            CacheLogger.info("CacheFlow release the lock ")
        }
    }

    override fun onChainStart(chain: Chain) {
        recordStatistic(this.cacheKey, chain.getName(), true)
        if (TimeoutMonitor.isMonitoring()) {
            TimeoutMonitor.scheduleTimeout(chain, chain.getName())
        }
        if (CacheLogger.isDebugEnabled()) {
            CacheLogger.debug("---- cacheFlow chain $chain start ")
        }
    }

    override fun onChainInterrupted(chain: Chain, flowCallback: FlowCallback) {
        if (CacheLogger.isDebugEnabled()) {
            CacheLogger.info("---- chain $chain is interrupted , and signal is ${chain.getSignal()}")
        }
        // Only signal 1 notifies the callback; the -1 that release passes does not.
        if (chain.getSignal() == 1) {
            flowCallback.onInterrupted()
        }
    }

    override fun onChainComplete(chain: Chain) {
        recordStatistic(this.cacheKey, chain.getName(), false)
        if (TimeoutMonitor.isMonitoring()) {
            TimeoutMonitor.cancelTimeout(chain)
        }
        if (CacheLogger.isDebugEnabled()) {
            CacheLogger.info("---- cacheFlow chain $chain complete ")
        }
    }

    open fun release() {
        proxyServerBuilder.preloadPolicy.unlock(File(cacheFilePath))
        chain.interrupt(-1)
    }

    protected open fun createInfoCache(): IVideoInfoCache {
        return IVideoInfoCache.create(IVideoInfoCache.Mode.DISK, cacheFilePath)
    }

    private val cacheDirectory: String = proxyServerBuilder.cacheDir.path

    private val cacheKey: String = proxyServerBuilder.cacheFactory.generateKey(sourceUrl)

    /**
     * Uses the same key as cacheKey, joined to the cache directory; for example "/c" and "k" give
     * "/c/k".
     */
    protected open val cacheFilePath: String =
        this.cacheDirectory + File.separator + proxyServerBuilder.cacheFactory.generateKey(sourceUrl)
}
