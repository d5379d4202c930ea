package com.renvozo.lib.videocache3.chain

import android.content.Context
import com.renvozo.lib.videocache3.main.CacheFactory
import videocache.flow.FlowCallback
import videocache.flow.SocketDataWriter
import java.io.FileInputStream

/** Serves a fully cached file from the writer's position; hands on when the file isn't complete. */
class CacheLookupChain(context: Context, listener: ChainListener, cacheFactory: CacheFactory) : Chain(context, listener, cacheFactory) {
    override fun serve(request: Request, writer: SocketDataWriter, callback: FlowCallback): Boolean {
        val info = request.infoCache
        if (!info.isComplete()) return false
        writer.setCacheMode(1)
        FileInputStream(info.file).use {
            it.channel.position(writer.position())
            copy(it, writer, callback)
        }
        return true
    }
}
