package com.renvozo.lib.videocache3.main

import android.content.Context
import app.videocache.config.CacheConfig
import app.videocache.config.PreloadRequest

/**
 * The video cache's shared state: the preload request the app configured at start, and the
 * playing task that preloads yield to. It also makes the cache servers.
 */
object CurrentTaskHolder {
    @Volatile
    private var config: PreloadRequest? = null

    @Volatile
    private var task: PreloadTask? = null

    @JvmStatic
    fun setConfig(request: PreloadRequest) {
        config = request
    }

    @JvmStatic
    fun getConfigOrNull(): PreloadRequest? = config

    /** The configured request, or a default one for this context when the app set none. */
    @JvmStatic
    @Synchronized
    fun getConfig(context: Context): PreloadRequest =
        config ?: PreloadRequest(context.applicationContext).also { config = it }

    @JvmStatic
    @Synchronized
    fun register(task: PreloadTask) {
        this.task = task
    }

    @JvmStatic
    @Synchronized
    fun unregister(task: PreloadTask) {
        if (this.task === task) this.task = null
    }

    @JvmStatic
    fun currentTask(): PreloadTask? = task

    @JvmStatic
    fun createServer(config: CacheConfig): CacheServer = CacheServer(config)

    @JvmStatic
    fun createProxy(config: CacheConfig): VideoCacheProxy = VideoCacheProxy(config)

    @JvmStatic
    fun create(config: CacheConfig): VideoCacheInstance = VideoCacheInstance(config)
}
