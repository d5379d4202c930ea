/*
 * Picks the cache flow implementation for a source URL from the caching, storage pool and dispatch
 * flags.
 */
package videocache.flow

import android.content.Context
import app.videocache.config.CacheConfig

internal object CacheFlowFactory {

    @JvmStatic
    fun createFlow(context: Context, serverBuilder: CacheConfig, sourceUrl: String, dispatch: Boolean, cacheEnabled: Boolean, useStoragePool: Boolean): CacheFlow {
        // A case-sensitive match anywhere in the URL wins over all flags. Otherwise useStoragePool
        // matters only when caching is enabled, and dispatch either chooses DispatchV2 over
        // NoDispatch or is passed into the other two flows.
        if (sourceUrl.contains("Local", false)) {
            return LocalCacheFlow(context, sourceUrl, serverBuilder)
        }
        return if (cacheEnabled) 
            if (useStoragePool)  
                if (dispatch) 
                    DispatchV2CacheFlow(context, sourceUrl, serverBuilder)  
                else  
                    NoDispatchCacheFlow(context, sourceUrl, serverBuilder) 
            else  
                InMemoryCacheFlow(context, sourceUrl, serverBuilder, dispatch) 
        else  
            DispatchCacheFlow(context, sourceUrl, serverBuilder, dispatch)
    }
}
