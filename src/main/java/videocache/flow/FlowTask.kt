/*
 * Immutable description of one proxied video request. It holds the source and real play URLs, file
 * names, the HTTP request and optional preload and proxy parameters, all exposed through getters.
 */
package videocache.flow

import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.main.HttpGetRequest
import app.videocache.config.PreloadConfig
import video.cache.VideoCacheParams

/**
 * As a data class, its equality and hashing cover every constructor field, including
 * httpGetRequest.
 */
data class FlowTask(
    private val taskId: Int,
    private val sourceUrl: String,
    private val videoDataBean: VideoDataBean?,
    
    private val sourceUrlFileName: String,
    private val realPlayUrl: String,
    private val realPlayFileNameWithParams: String,
    private val httpGetRequest: HttpGetRequest,
    private val preLoadConfig: PreloadConfig? = null,
    // 分发使用的
    private val dispatch: Boolean = false,
    
    private val proxyUrlParams: VideoCacheParams? = null
) {

    fun isAvailable(): Boolean {
        // A task with no proxy parameters counts as available; otherwise fragment caching must be
        // enabled.
        return proxyUrlParams == null || proxyUrlParams.isFragmentCacheEnabled()
    }

    fun isDispatch(): Boolean = dispatch

    fun getHttpGetRequest(): HttpGetRequest = httpGetRequest

    fun getPreLoadConfig(): PreloadConfig? = preLoadConfig

    fun getRealPlayFileNameWithParams(): String = realPlayFileNameWithParams

    fun getRealPlayUrl(): String = realPlayUrl

    fun getSourceUrl(): String = sourceUrl

    fun getSourceUrlFileName(): String = sourceUrlFileName

    fun getVideoDataBean(): VideoDataBean? = videoDataBean

    fun hasPreLoadConfig(): Boolean {
        return preLoadConfig != null
    }
}
