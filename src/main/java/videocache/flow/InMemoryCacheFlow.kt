/*
 * Flow that caches through an in-memory DownloadCache owned by this flow, closing it on release
 * after the base cleanup.
 */
package videocache.flow

import android.content.Context
import com.renvozo.lib.videocache3.cache.DownloadCache
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.DefaultChain
import com.renvozo.lib.videocache3.chain.DispatchChain
import com.renvozo.lib.videocache3.chain.MemoryCacheChain
import com.renvozo.lib.videocache3.chain.QingCDNChain
import app.videocache.config.CacheConfig

internal class InMemoryCacheFlow(context: Context, sourceUrl: String, serverBuilder: CacheConfig, dispatch: Boolean) : CacheFlow(sourceUrl, serverBuilder) {

    /**
     * Must stay declared before chain, because MemoryCacheChain takes it during initialization.
     */
    private val cache: DownloadCache = DownloadCache()

    override fun release() {
        super.release()
        cache.close()
    }

    /**
     * With dispatch, a CDN chain sits between the dispatch head and the memory chain; without it,
     * a default head leads straight to the memory chain.
     */
    override val chain: Chain = 
        if (dispatch) 
            DispatchChain(context, this, serverBuilder.cacheFactory).append(QingCDNChain(context, this, serverBuilder.cacheFactory)).append(MemoryCacheChain(context, this, serverBuilder.cacheFactory, cache, cacheFilePath)).build() 
        else 
            DefaultChain(context, this, serverBuilder.cacheFactory).append(MemoryCacheChain(context, this, serverBuilder.cacheFactory, cache, cacheFilePath)).build()
}
