package com.renvozo.lib.videocache3.chain

import android.content.Context
import com.renvozo.lib.videocache3.main.CacheFactory
import videocache.flow.FlowCallback
import videocache.flow.SocketDataWriter

/** Plays straight from the network, caching nothing. */
class DirectChain(context: Context, listener: ChainListener, cacheFactory: CacheFactory) : Chain(context, listener, cacheFactory) {
    override fun serve(request: Request, writer: SocketDataWriter, callback: FlowCallback): Boolean {
        fetch(request, writer, callback)
        return true
    }
}
