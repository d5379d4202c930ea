package com.renvozo.lib.videocache3.chain

import android.content.Context
import com.renvozo.lib.videocache3.main.CacheFactory
import videocache.flow.FlowCallback
import videocache.flow.SocketDataWriter

/** The head of a flow without dispatch: the source url is played as it is. */
class DefaultChain(context: Context, listener: ChainListener, cacheFactory: CacheFactory) : Chain(context, listener, cacheFactory) {
    override fun serve(request: Request, writer: SocketDataWriter, callback: FlowCallback): Boolean {
        if (request.url.realPlayUrl == null) request.url.realPlayUrl = request.task.getRealPlayUrl()
        return false
    }
}
