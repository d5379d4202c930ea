/*
 * Implements the cache server on top of a VideoCacheProxy from VideoCacheManager, so servers using
 * the same directory share one proxy. init must run first: until it sets proxy, play URL lookup
 * returns null and cache queries return false. Each server owns its own ProxyEventReporter, whose
 * collector is attached to every request and flushed on release. configure, setDispatcher and the
 * listener methods do nothing.
 */
package com.renvozo.meipaimv.mediaplayer.videocache

import android.content.Context
import com.renvozo.chaos.dispatcher.ChaosDispatcher
import com.renvozo.lib.videocache3.main.Request
import com.renvozo.lib.videocache3.main.VideoCacheProxy
import com.renvozo.lib.videocache3.main.VideoResolution
import com.renvozo.meipaimv.mediaplayer.controller.CacheConfig
import listener.PlaybackListener
import media.MediaUrlData
import player.PlayerUrlDataSource
import java.io.File

class VideoCacheServer3(
    private val context: Context
) : VideoCacheServer {
    private var eventListener: ProxyEventReporter = ProxyEventReporter()

    var proxy: VideoCacheProxy? = null
        private set

    override fun init(cacheDirectory: File, maxSize: Long) {
        if (!cacheDirectory.exists()) {
            // mkdir creates only the last directory level, so a missing parent leaves the
            // directory uncreated.
            cacheDirectory.mkdir()
        }

        proxy = VideoCacheManager.getOrCreateProxy(context, cacheDirectory, maxSize)
    }

    override fun configure(context: Context, sourceBuilder: CacheConfig) {}

    override fun setDispatcher(dispatcher: ChaosDispatcher?) {}

    override val statistics: ProxyEventListener
        get() = eventListener


    override fun getPlayUrl(context: Context, data: MediaUrlData, playerUrlDataSource: PlayerUrlDataSource?): Map<VideoResolution, String>? {
        return proxy?.run {
            var request: Request.Builder? = null

            // a dispatch url holding JSON is parsed into the request
            if (data.dispatchUrl?.contains("{") == true) {
                request = Request.fromDispatch(data.dispatchUrl)
            }
            // When the dispatch carries a source url, the player data source is told about it.
            request?.videoData?.run {
                sourceUrl?.let { playerUrlDataSource?.updateSourceUrl(it) }
            }
            // A plain url without a brace, or a dispatch that yields no builder, falls back to
            // originalUrl.
            if (request == null) {
                request = Request.fromUrl(data.originalUrl)
            }
            request.setStatistics(eventListener.statistics)
            val resolutions = request.resolutions
            val urlMap: MutableMap<VideoResolution, String> = LinkedHashMap()
            // Each resolution gets its own copy of the request. The LinkedHashMap keeps the
            // resolutions in order, and the map is returned right after the loop with whatever the
            // callbacks added.
            resolutions.forEach { videoSize ->
                fetchPlayUrl(request.newBuilder().setResolution(videoSize).build()) {
                    urlMap[videoSize] = it
                }
            }
            urlMap
        }
    }

    override fun isCached(context: Context, sourceUrl: String): Boolean {
        return proxy?.isCached(sourceUrl) ?: false
    }

    override fun deleteCache(context: Context, sourceUrl: String): Boolean {
        return proxy?.deleteCache(sourceUrl) ?: false
    }

    override fun release() {
        eventListener.release()
    }

    override fun addListener(listener: PlaybackListener?) {}

    override fun removeListener(listener: PlaybackListener?) {}

    override fun clearListeners() {}
}
