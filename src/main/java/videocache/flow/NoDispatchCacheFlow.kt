/*
 * Storage-pool flow without dispatch: a default head chain, then cache lookup, then file storage
 * over a pool this flow owns.
 */
package videocache.flow

import android.content.Context
import com.renvozo.lib.videocache3.cache.FileStoragePool
import com.renvozo.lib.videocache3.cache.StorageConfig
import com.renvozo.lib.videocache3.chain.CacheLookupChain
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.DefaultChain
import com.renvozo.lib.videocache3.chain.FileStorageChain
import com.renvozo.lib.videocache3.main.CacheLogger
import app.videocache.config.CacheConfig

internal class NoDispatchCacheFlow(private val context: Context, sourceUrl: String, serverBuilder: CacheConfig) : CacheFlow(sourceUrl, serverBuilder) {

    /**
     * Must be initialized before chain, which hands it to FileStorageChain.
     */
    private val storagePool: FileStoragePool = FileStoragePool(StorageConfig())

    /**
     * The base release runs first, unlocking the file and interrupting the chain, before the
     * pool's storage is closed and its index released.
     */
    override fun release() {
        super.release()
        if (CacheLogger.isDebugEnabled()) {
            CacheLogger.debug("cacheFlow close NoDispatchCacheFlow")
        }
        storagePool.getStorage().close()
        storagePool.getIndex().release()
    }

    override val chain: Chain = DefaultChain(context, this, serverBuilder.cacheFactory)
        .append(CacheLookupChain(context, this, serverBuilder.cacheFactory))
        .append(FileStorageChain(context, this, cacheFilePath, storagePool, serverBuilder.cacheFactory))
        .build()
}
