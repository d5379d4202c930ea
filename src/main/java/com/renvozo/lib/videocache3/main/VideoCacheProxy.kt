package com.renvozo.lib.videocache3.main

import app.videocache.config.CacheConfig
import com.renvozo.lib.videocache3.cache.info.IVideoInfoCache
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.statistic.StatisticsCollector
import videocache.flow.CacheFlowFactory
import videocache.flow.FlowCallback
import videocache.flow.FlowTask
import videocache.flow.SocketDataWriter
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * A local HTTP proxy: the player asks it for http://127.0.0.1:port/<encoded source url> and it
 * plays the source through a cache flow, which stores what it loads and serves it from the cache
 * next time.
 */
class VideoCacheProxy(private val config: CacheConfig) {
    private val server = ServerSocket(0, config.backLogs, InetAddress.getByName("127.0.0.1"))
    private val executor = config.threadPool ?: Executors.newCachedThreadPool()
    private val statistics = ConcurrentHashMap<String, StatisticsCollector>()

    init {
        Thread({
            while (!server.isClosed) {
                try {
                    val socket = server.accept()
                    executor.execute { serve(socket) }
                } catch (e: IOException) {
                    CacheLogger.logError("proxy accept", e)
                }
            }
        }, "VideoCacheProxy").apply { isDaemon = true }.start()
    }

    /** Hands [callback] the proxy url of [request]; its statistics then get the proxy's traffic and errors. */
    fun fetchPlayUrl(request: Request, callback: (String) -> Unit) {
        request.statistics?.let { statistics[request.url] = it }
        callback("http://127.0.0.1:${server.localPort}/${URLEncoder.encode(request.url, "UTF-8")}")
    }

    fun isCached(url: String): Boolean = IVideoInfoCache.create(IVideoInfoCache.Mode.DISK, cacheFile(url).path).isComplete()

    /** Deletes the cache file of [url] and its info; true when the file was deleted. */
    fun deleteCache(url: String): Boolean {
        val file = cacheFile(url)
        File("${file.path}.info").delete()
        return file.delete().also { if (it) config.preloadPolicy.onFileRemoved(file) }
    }

    private fun cacheFile(url: String) = File(config.cacheDir, config.cacheFactory.generateKey(url))

    private fun serve(socket: Socket) = socket.use {
        val reader = it.getInputStream().bufferedReader()
        val path = reader.readLine()?.split(" ")?.getOrNull(1) ?: return
        var start = 0L
        while (true) {
            val line = reader.readLine()
            if (line.isNullOrEmpty()) break
            if (line.startsWith("Range:", true)) start = line.substringAfter("=").substringBefore("-").trim().toLongOrNull() ?: 0L
        }
        val url = URLDecoder.decode(path.removePrefix("/").substringBefore("?"), "UTF-8")
        val stats = statistics[url]
        val writer = SocketWriter(it.getOutputStream(), start, stats)
        val key = config.cacheFactory.generateKey(url)
        val flow = CacheFlowFactory.createFlow(config.context, config, url, false, true, true)
        try {
            flow.process(FlowTask(it.port, url, null, key, url, key, HttpGetRequest(path, start)), writer, object : FlowCallback {
                override fun onInterrupted() {}
                override fun onComplete() {}
            })
        } catch (e: Chain.HttpException) {
            stats?.onProxyError(e.code)
            writer.status("${e.code} Error")
        } catch (e: Exception) {
            CacheLogger.logError("proxy $url", e)
            writer.status("502 Bad Gateway")
        } finally {
            flow.release()
        }
        // A file now cached counts toward the cache's limits (the cleaner may drop older ones).
        if (isCached(url)) config.preloadPolicy.onFileAdded(cacheFile(url))
    }

    /** Writes the status line and headers before the first bytes, then the bytes from [start] on. */
    private class SocketWriter(private val out: OutputStream, private val start: Long, private val stats: StatisticsCollector?) : SocketDataWriter {
        private var position = start
        private var cacheMode = 0
        private var sent = false

        fun status(status: String) {
            if (sent) return
            sent = true
            out.write("HTTP/1.1 $status\r\nContent-Type: video/mp4\r\nConnection: close\r\n\r\n".toByteArray())
        }

        override fun setCacheMode(mode: Int) {
            cacheMode = mode
        }

        override fun write(data: ByteArray, offset: Long, length: Int) {
            status(if (start > 0) "206 Partial Content" else "200 OK")
            val skip = (start - position).coerceIn(0L, length.toLong()).toInt()
            out.write(data, skip, length - skip)
            position += length
            stats?.trafficInfo?.apply { synchronized(this) { if (cacheMode == 1) cacheBytes += length - skip else networkBytes += length - skip } }
        }

        override fun flush() = out.flush()

        override fun seek(position: Long) {
            this.position = position
        }

        override fun close() = out.close()

        override fun position(): Long = position

        override fun isEnd(): Boolean = false
    }
}
