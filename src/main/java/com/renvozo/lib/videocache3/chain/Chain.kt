package com.renvozo.lib.videocache3.chain

import android.content.Context
import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.cache.info.IVideoInfoCache
import com.renvozo.lib.videocache3.http.CommonHttpClient
import com.renvozo.lib.videocache3.main.CacheFactory
import video.cache.UrlRefresher
import videocache.flow.FlowCallback
import videocache.flow.FlowTask
import videocache.flow.SocketDataWriter
import java.io.IOException
import java.io.InputStream

/**
 * One link of a cache flow: it serves a request to the player's socket, or hands it to the next
 * link. [append] adds links at the end and returns the head; an interrupt reaches every link.
 */
abstract class Chain(protected val context: Context, private val listener: ChainListener, protected val cacheFactory: CacheFactory) {

    /** What a flow asks of its chain: the url (dispatched and real), the video data, the task and the info cache. */
    class Request internal constructor(internal val url: UrlRefresher, val videoData: VideoDataBean?, val task: FlowTask, val infoCache: IVideoInfoCache)

    /** The origin answered [code] instead of the video. */
    class HttpException(val code: Int, url: String) : IOException("HTTP $code for $url")

    private var next: Chain? = null

    @Volatile
    private var signal = 0

    fun append(chain: Chain): Chain {
        var last: Chain = this
        while (last.next != null) last = last.next!!
        last.next = chain
        return this
    }

    fun build(): Chain = this

    fun getName(): String = javaClass.simpleName

    fun getSignal(): Int = signal

    fun isInterrupted(): Boolean = signal != 0

    fun interrupt(signal: Int) {
        this.signal = signal
        next?.interrupt(signal)
    }

    fun reset() {
        signal = 0
        next?.reset()
    }

    @Throws(ChainInterruptException::class, IOException::class)
    fun process(request: Request, writer: SocketDataWriter, callback: FlowCallback) {
        listener.onChainStart(this)
        checkInterrupted(callback)
        val served = serve(request, writer, callback)
        listener.onChainComplete(this)
        val next = next
        if (served || next == null) callback.onComplete() else next.process(request, writer, callback)
    }

    /** Serves [request] and returns true, or returns false to hand it on. */
    @Throws(ChainInterruptException::class, IOException::class)
    protected abstract fun serve(request: Request, writer: SocketDataWriter, callback: FlowCallback): Boolean

    @Throws(ChainInterruptException::class)
    protected fun checkInterrupted(callback: FlowCallback) {
        if (isInterrupted()) {
            listener.onChainInterrupted(this, callback)
            throw ChainInterruptException("${getName()} interrupted, signal $signal")
        }
    }

    /** Copies [input] to [writer] from its position on, handing each block to [sink] too; returns the bytes copied. */
    @Throws(ChainInterruptException::class, IOException::class)
    protected fun copy(input: InputStream, writer: SocketDataWriter, callback: FlowCallback, sink: (ByteArray, Long, Int) -> Unit = { _, _, _ -> }): Long {
        val buffer = ByteArray(64 * 1024)
        var copied = 0L
        while (true) {
            checkInterrupted(callback)
            val read = input.read(buffer)
            if (read < 0) break
            val position = writer.position()
            writer.write(buffer, position, read)
            sink(buffer, position, read)
            copied += read
        }
        writer.flush()
        return copied
    }

    /** Loads the real play url from the writer's position into [writer] (and [sink]); returns the file's length. */
    @Throws(ChainInterruptException::class, IOException::class)
    protected fun fetch(request: Request, writer: SocketDataWriter, callback: FlowCallback, sink: (ByteArray, Long, Int) -> Unit = { _, _, _ -> }): Long {
        val start = writer.position()
        val url = request.url.realPlayUrl ?: request.task.getRealPlayUrl()
        val call = okhttp3.Request.Builder().url(url).apply { if (start > 0) header("Range", "bytes=$start-") }.build()
        CommonHttpClient.getClient().newCall(call).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) throw HttpException(response.code, url)
            if (start > 0 && response.code != 206) writer.seek(0)
            val length = writer.position() + body.contentLength()
            body.byteStream().use { copy(it, writer, callback, sink) }
            return length
        }
    }
}
