/*
 * Flow for source URLs containing "Local": a single local file chain, with the base class's
 * locking and listener behavior.
 */
package videocache.flow

import android.content.Context
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.LocalFileChain
import app.videocache.config.CacheConfig

internal class LocalCacheFlow(
    context: Context,
    sourceUrl: String,
    serverBuilder: CacheConfig
) : CacheFlow(sourceUrl, serverBuilder) {

    override val chain: Chain =
        LocalFileChain(context, this, serverBuilder.cacheFactory).build()
}
