/*
 * Hands out one shared VideoCacheProxy per cache directory path and builds the VideoCacheServer
 * used for playback. Proxies are created lazily under a lock and stay in the map, since nothing
 * removes them.
 */
package com.renvozo.meipaimv.mediaplayer.videocache

import android.content.Context
import com.renvozo.lib.videocache3.main.CacheLogger
import com.renvozo.lib.videocache3.main.CurrentTaskHolder
import com.renvozo.lib.videocache3.main.VideoCacheProxy
import app.videocache.config.CacheConfig
import player.PlayerDataSource
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object VideoCacheManager {


    //缓存map
    private val cacheMap = ConcurrentHashMap<String, VideoCacheProxy>()

    /**
     * 获取或创建代理服务
     */
    @JvmStatic
    fun getOrCreateProxy(context: Context, cacheDirectory: File, maxSize: Long): VideoCacheProxy {
        // The lock makes lookup and creation one step, so two threads asking for the same path
        // cannot build two proxies.
        synchronized(javaClass) {
            var proxy = cacheMap[cacheDirectory.path]
            if (proxy == null) {
                val config = CacheConfig.Builder(context)
                        .setCacheDir(cacheDirectory)
                        .setMaxSize(maxSize)
                        .build()
                proxy = CurrentTaskHolder.createProxy(config)
                cacheMap[cacheDirectory.path] = proxy!!
            }

            return proxy
        }
    }

    @JvmStatic
    fun getVideoCacheServer(context: Context, dataSource: PlayerDataSource?): VideoCacheServer {
        if (CacheLogger.isEnabled()) {
            CacheLogger.log("VideoCacheManager#getVideoCacheServer:dispatchUrl=${dataSource?.dispatchUrl}")
        }
        // The data source is only logged; every call returns a new server bound to the application
        // context.
        return VideoCacheServer3(context.applicationContext)
    }


}
