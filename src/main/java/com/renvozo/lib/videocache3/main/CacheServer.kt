package com.renvozo.lib.videocache3.main

import app.videocache.config.CacheConfig
import app.videocache.config.PreloadConfig
import com.renvozo.lib.videocache3.http.CommonHttpClient
import com.renvozo.lib.videocache3.preload.PreLoadingController
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads urls into the cache folder of [config], one file per url (named by its cache key), and
 * hands cached files out. A preload with a positive size limit stops after that many bytes and
 * keeps them as a part file; a disabled one, or one without a limit, loads the whole file, which
 * then counts as cached.
 */
open class CacheServer(val config: CacheConfig) {
    private val executor: ExecutorService =
        config.threadPool ?: Executors.newFixedThreadPool(PreloadConfig.maxConcurrency.coerceAtLeast(1))

    fun cacheFile(url: String): File = File(config.cacheDir, config.cacheFactory.generateKey(url))

    fun start(request: Request) {
        executor.execute { load(request) }
    }

    /** Stops a running load; with [removeCache] its cached file is deleted too. */
    fun stop(request: Request, removeCache: Boolean) {
        request.isCancelled = true
        if (removeCache && cacheFile(request.url).delete()) {
            config.preloadPolicy.onFileRemoved(cacheFile(request.url))
        }
    }

    /** Copies the cached file of [url] to [outputPath]; false when it isn't cached or can't be written. */
    fun copyCache(url: String, outputPath: String): Boolean {
        val source = cacheFile(url)
        if (!source.isFile) return false
        if (source.canonicalPath == File(outputPath).canonicalPath) return true // already there: a copy onto itself would delete it
        return try {
            source.copyTo(File(outputPath), overwrite = true)
            true
        } catch (e: IOException) {
            CacheLogger.logError("copyCache $url", e)
            false
        }
    }

    private fun load(request: Request) {
        val preload = request.preloadConfig
        val listener = preload?.listener
        listener?.onStart()
        val limit = if (preload != null && preload.enabled && preload.sizeLimit > 0) preload.sizeLimit else -1L
        val target = cacheFile(request.url)
        if (limit > 0) PreLoadingController.blockPreload()
        if (!target.isFile && !request.isCancelled) {
            download(request, target, limit, preload)
        }
        if (!request.isCancelled) {
            listener?.onComplete()
        }
    }

    private fun download(request: Request, target: File, limit: Long, preload: PreloadConfig?) {
        target.parentFile?.mkdirs()
        val part = File(target.path + ".download")
        val call = CommonHttpClient.getClient().newCall(okhttp3.Request.Builder().url(request.url).build())
        try {
            call.execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    CacheLogger.warn("load ${request.url}: HTTP ${response.code}")
                    return
                }
                val total = body.contentLength()
                var loaded = 0L
                var ended = false
                val buffer = ByteArray(8192)
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        while (!request.isCancelled && (limit < 0 || loaded < limit)) {
                            val read = input.read(buffer, 0, if (limit < 0) buffer.size else minOf(buffer.size.toLong(), limit - loaded).toInt())
                            if (read < 0) {
                                ended = true
                                break
                            }
                            output.write(buffer, 0, read)
                            preload?.listener?.onProgress(0, loaded + read, loaded, read.toLong(), total)
                            loaded += read
                        }
                    }
                }
                preload?.cache?.cachedBytes = loaded
                if (ended && part.renameTo(target)) {
                    config.preloadPolicy.onFileAdded(target)
                }
            }
        } catch (e: IOException) {
            CacheLogger.logError("load ${request.url}", e)
            part.delete()
        }
    }
}
