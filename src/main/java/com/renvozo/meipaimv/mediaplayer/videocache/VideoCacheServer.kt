/*
 * Abstraction of the local caching proxy server used for playback: a caller initialises it with a
 * cache directory and size limit, asks it for per-resolution play URLs, queries or deletes cached
 * files, and releases it when done. Proxy events are observed through the statistics listener.
 */
package com.renvozo.meipaimv.mediaplayer.videocache

import android.content.Context
import com.renvozo.chaos.dispatcher.ChaosDispatcher
import com.renvozo.lib.videocache3.main.VideoResolution
import com.renvozo.meipaimv.mediaplayer.controller.CacheConfig
import listener.PlaybackListener
import media.MediaUrlData
import player.PlayerUrlDataSource
import java.io.File

/**
 * 本地代理服务器接口类
 */
interface VideoCacheServer {

    fun init(cacheDirectory: File, maxSize: Long)

    /**
     * 配置代理服务
     */
    fun configure(context: Context, sourceBuilder: CacheConfig)

    /**
     * 设置分流
     */
    fun setDispatcher(dispatcher: ChaosDispatcher?)

    /**
     * Listener that receives proxy events such as errors, seeks and progress.
     */
    val statistics: ProxyEventListener

    /**
     * 播放地址获取
     */
    fun getPlayUrl(context: Context, data: MediaUrlData, playerUrlDataSource: PlayerUrlDataSource?): Map<VideoResolution, String>?

    /**
     * 检测是否已经缓存完成
     */
    fun isCached(context: Context, sourceUrl: String): Boolean

    /**
     * Deletes the cache file of sourceUrl; true when one was deleted.
     */
    fun deleteCache(context: Context, sourceUrl: String): Boolean

    /**
     * 释放
     */
    fun release()

    /**
     * 播放事件
     */
    fun addListener(listener: PlaybackListener?)


    fun removeListener(listener: PlaybackListener?)

    fun clearListeners()
}
