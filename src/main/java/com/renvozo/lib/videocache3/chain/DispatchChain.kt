package com.renvozo.lib.videocache3.chain

import android.content.Context
import com.renvozo.lib.videocache3.main.CacheFactory
import videocache.flow.FlowCallback
import videocache.flow.SocketDataWriter

/**
 * The head of a dispatched flow: the task's real play url is the dispatched address, which a
 * later refresh (UrlRefresher.refreshUrl) may swap for another.
 */
class DispatchChain(context: Context, listener: ChainListener, cacheFactory: CacheFactory) : Chain(context, listener, cacheFactory) {
    override fun serve(request: Request, writer: SocketDataWriter, callback: FlowCallback): Boolean {
        if (request.url.dispatchedUrl == null) request.url.dispatchedUrl = request.task.getRealPlayUrl()
        if (request.url.realPlayUrl == null) request.url.realPlayUrl = request.url.dispatchedUrl
        return false
    }
}
