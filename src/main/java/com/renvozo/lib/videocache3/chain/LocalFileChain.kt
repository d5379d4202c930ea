package com.renvozo.lib.videocache3.chain

import android.content.Context
import com.renvozo.lib.videocache3.main.CacheFactory
import videocache.flow.FlowCallback
import videocache.flow.SocketDataWriter
import java.io.File
import java.io.FileInputStream

/** Plays a local file (the task's real play url is its path) from the writer's position. */
class LocalFileChain(context: Context, listener: ChainListener, cacheFactory: CacheFactory) : Chain(context, listener, cacheFactory) {
    override fun serve(request: Request, writer: SocketDataWriter, callback: FlowCallback): Boolean {
        val file = File(request.task.getRealPlayUrl().removePrefix("file://"))
        if (!file.isFile) return false
        FileInputStream(file).use {
            it.channel.position(writer.position())
            copy(it, writer, callback)
        }
        return true
    }
}
