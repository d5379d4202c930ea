/*
 * Dispatching flow backed by a file storage pool that this flow owns. Its chains run in order:
 * dispatch, CDN, cache lookup, then file storage. release first does the base unlock and
 * interrupt, then closes the pool's storage and releases its index. In debug or monkey runs, an
 * object tracker is armed at construction and checked at finalization.
 */
package videocache.flow

import android.app.ActivityManager
import android.content.Context
import com.renvozo.lib.videocache3.cache.FileStoragePool
import com.renvozo.lib.videocache3.cache.StorageConfig
import com.renvozo.lib.videocache3.chain.CacheLookupChain
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.DispatchChain
import com.renvozo.lib.videocache3.chain.FileStorageChain
import com.renvozo.lib.videocache3.chain.QingCDNChain
import com.renvozo.lib.videocache3.main.CacheLogger
import com.renvozo.lib.videocache3.util.ObjectTracker
import app.videocache.config.CacheConfig

internal class DispatchV2CacheFlow(context: Context, sourceUrl: String, serverBuilder: CacheConfig) : CacheFlow(sourceUrl, serverBuilder) {

    /**
     * Declared before chain so it already exists when FileStorageChain receives it.
     */
    private val storagePool: FileStoragePool = FileStoragePool(StorageConfig())

    override fun release() {
        super.release()
        if (CacheLogger.isDebugEnabled() || monkeyTest) {
            statistics.untrack()
            CacheLogger.debug("cacheFlow close DispatchV2CacheFlow")
        }
        storagePool.getStorage().close()
        storagePool.getIndex().release()
    }

    /**
     * statistics.check runs only under the same debug or monkey condition that init uses to track
     * it and release uses to untrack it.
     */
    fun finalize() {
        if (CacheLogger.isDebugEnabled() || monkeyTest) {
            statistics.check()
        }
    }

    private val statistics: ObjectTracker = ObjectTracker.create()

    private val monkeyTest: Boolean = ActivityManager.isUserAMonkey()

    init {
        if (CacheLogger.isDebugEnabled() || monkeyTest) {
            statistics.track("close")
        }
    }

    override val chain: Chain = 
        DispatchChain(context, this, serverBuilder.cacheFactory).append(QingCDNChain(context, this, serverBuilder.cacheFactory))
            .append(CacheLookupChain(context, this, serverBuilder.cacheFactory))
            .append(FileStorageChain(context, this, cacheFilePath, storagePool, serverBuilder.cacheFactory))
            .build()
}
