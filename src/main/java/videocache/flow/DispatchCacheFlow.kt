/*
 * Flow used when caching is off: a dispatch or default head chain followed by a direct chain, with
 * no storage of its own to release.
 */
package videocache.flow

import android.content.Context
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.DefaultChain
import com.renvozo.lib.videocache3.chain.DirectChain
import com.renvozo.lib.videocache3.chain.DispatchChain
import app.videocache.config.CacheConfig

internal class DispatchCacheFlow(context: Context, sourceUrl: String, serverBuilder: CacheConfig, dispatch: Boolean) : CacheFlow(sourceUrl, serverBuilder) {

    /**
     * dispatch only swaps the head chain; DirectChain is appended in both cases.
     */
    override val chain: Chain = 
        if (dispatch) 
            DispatchChain(context, this, serverBuilder.cacheFactory).append(DirectChain(context, this, serverBuilder.cacheFactory)).build() 
        else 
            DefaultChain(context, this, serverBuilder.cacheFactory).append(DirectChain(context, this, serverBuilder.cacheFactory)).build()
}
