/*
 * Fetches a video into a file through a video cache server. download builds a preload request
 * whose listener turns loaded bytes into whole percents. On completion it copies the cached data
 * to directory/fileName and reports success or failure. The server is the one passed in or, on
 * first use, one built over directory with a 1 GB limit. Each instance holds one callback and one
 * current request, so a new download replaces the request that cancel stops.
 */
package com.renvozo.aigckit.downloader

import app.videocache.config.CacheConfig
import app.videocache.config.PreloadConfig
import com.renvozo.aigckit.ext.AigcScopes
import com.renvozo.library.application.BaseApplication
import com.renvozo.lib.videocache3.main.CacheServer
import com.renvozo.lib.videocache3.main.CurrentTaskHolder
import com.renvozo.lib.videocache3.main.PreloadListener
import com.renvozo.lib.videocache3.main.Request
import java.io.File
import kotlinx.coroutines.launch

/**
 * 视频缓存下载器
 */
class VideoCacheDownloader(
    private val directory: String,
    outServer: CacheServer?
) {
    /** 下载进度回调 */
    interface Callback {
        fun onProgress(url: String, progress: Int)
        fun onFailure(url: String, size: Long, error: DownloadError?)
        fun onSuccess(url: String, size: Long, path: String)
        fun onStart(url: String) {}
    }

    /**
     * Lazy, so no server is built until the first download.
     */
    private val server by lazy {
        return@lazy outServer ?: run {
            val config = CacheConfig.Builder(BaseApplication.getApplication())
                .setCacheDir(File(directory))
                .setMaxSize(1024L * 1024 * 1024) // 1GB
                .build()
            CurrentTaskHolder.createServer(config)
        }
    }
    private var callback: Callback? = null
    private var request: Request? = null
    private var cancelled = false

    /** 下载是否已成功调用取消 */
    val isCancelled get(): Boolean = cancelled

    /** 取消下载 */
    fun cancel() {
        // Does nothing before any download. The stop runs asynchronously on
        // AigcScopes.defaultScope, while cancelled is set at once, so a completion arriving
        // meanwhile is dropped.
        request?.let {
            cancelled = true
            AigcScopes.defaultScope.launch {
                server.stop(it, false)
            }
        }
    }

    fun download(url: String, fileName: String) {
        // Reset so that cancelling an earlier download does not suppress this one's result.
        cancelled = false
        val builder = Request.newBuilder(url)
        val config = PreloadConfig(-1L).apply {
            listener = object : PreloadListener() {
                // Each call builds a new listener, so these totals belong to one download.
                private var totalSize = 0L
                private var progress = 0
                override fun onStart() {
                    callback?.onStart(url)
                }
                override fun onComplete() {
                    if (isCancelled) {
                        return
                    }
                    // 检查本地缓存文件是否读取成功
                    val outputFile = directory + File.separator + fileName
                    val success = server.copyCache(url, outputFile)
                    if (!success) {
                        // Code 1 means the cache could not be copied; code 2 below means the copy
                        // reported success but no file is on disk.
                        callback?.onFailure(url, totalSize, DownloadError(1, "failed to read cache from videoCache -> url:$url, totalSize:$totalSize"))
                        return
                    }

                    // 检查本地文件是否存在
                    if (!File(outputFile).exists()) {
                        callback?.onFailure(url, totalSize, DownloadError(2, "failed by file not exist from disk -> url:$url, totalSize:$totalSize"))
                    } else {
                        callback?.onSuccess(url, totalSize, outputFile)
                    }
                }

                override fun onProgress(code: Int, loaded: Long, offset: Long, length: Long, totalSize: Long) {
                    // Stored even when zero or negative so failure messages carry the last
                    // reported size, but no percent is computed then.
                    this.totalSize = totalSize
                    if (totalSize <= 0L) {
                        return
                    }
                    // E.g. loaded 512 of totalSize 2048 gives 25; the callback fires only when the
                    // whole percent changes.
                    val current = (loaded * 1.0f / totalSize * 100).toInt()
                    if (progress != current) {
                        progress = current
                        callback?.onProgress(url, current)
                    }
                }
            }
        }.also { it.enabled = false }
        builder.setPreloadConfig(config)
        request = builder.build().also {
            server.start(it)
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun removeCallback(callback: Callback) {
        // Clears only when the same instance is registered, so removing a stale callback leaves a
        // newer one in place.
        if (this.callback === callback) this.callback = null
    }
}
