package com.renvozo.lib.videocache3.chain

import android.content.Context
import com.renvozo.lib.videocache3.cache.FileStoragePool
import com.renvozo.lib.videocache3.main.CacheFactory
import videocache.flow.FlowCallback
import videocache.flow.SocketDataWriter

/** Plays from the network and stores what it loads in [cacheFilePath]; a file loaded to its end is marked complete. */
class FileStorageChain(
    context: Context,
    listener: ChainListener,
    private val cacheFilePath: String,
    private val storagePool: FileStoragePool,
    cacheFactory: CacheFactory
) : Chain(context, listener, cacheFactory) {
    override fun serve(request: Request, writer: SocketDataWriter, callback: FlowCallback): Boolean {
        val storage = storagePool.getStorage()
        val length = fetch(request, writer, callback) { data, position, count ->
            storage.write(cacheFilePath, position, data, count)
            storagePool.getIndex().add(cacheFilePath, position, count)
        }
        if (length > 0 && storagePool.getIndex().covered(cacheFilePath) >= length) request.infoCache.setContentLength(length)
        return true
    }
}
