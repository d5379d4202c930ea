package com.renvozo.lib.videocache3.chain

import android.content.Context
import com.renvozo.lib.videocache3.cache.DownloadCache
import com.renvozo.lib.videocache3.main.CacheFactory
import videocache.flow.FlowCallback
import videocache.flow.SocketDataWriter
import java.io.File

/** Plays from the network, holding what it loads in memory; a load from 0 to the end is written to [cacheFilePath]. */
class MemoryCacheChain(
    context: Context,
    listener: ChainListener,
    cacheFactory: CacheFactory,
    private val cache: DownloadCache,
    private val cacheFilePath: String
) : Chain(context, listener, cacheFactory) {
    override fun serve(request: Request, writer: SocketDataWriter, callback: FlowCallback): Boolean {
        val from = writer.position()
        val length = fetch(request, writer, callback) { data, _, count -> cache.write(data, count) }
        if (from == 0L && length > 0 && cache.size() == length) {
            File(cacheFilePath).apply { parentFile?.mkdirs() }.writeBytes(cache.toByteArray())
            request.infoCache.setContentLength(length)
        }
        return true
    }
}
