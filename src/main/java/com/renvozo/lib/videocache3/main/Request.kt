package com.renvozo.lib.videocache3.main

import app.videocache.config.PreloadConfig
import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.statistic.StatisticsCollector
import org.json.JSONException
import org.json.JSONObject

/** One url for the cache server to load, with how much of it to preload and who hears of it. */
class Request private constructor(
    val url: String,
    val preloadConfig: PreloadConfig?,
    val resolution: VideoResolution?,
    val statistics: StatisticsCollector?
) {
    @Volatile
    var isCancelled = false
        internal set

    class Builder(private val url: String) {
        private var preloadConfig: PreloadConfig? = null
        var fragmentCacheEnabled = true
        var resolution: VideoResolution? = null
        var videoData: VideoDataBean? = null
        private var statistics: StatisticsCollector? = null

        /** The resolutions the source is played in: the one set, else 720p. */
        val resolutions: List<VideoResolution>
            get() = listOf(resolution ?: VideoResolution.VIDEO_720)

        fun setResolution(resolution: VideoResolution) = apply { this.resolution = resolution }

        fun setStatistics(statistics: StatisticsCollector) = apply { this.statistics = statistics }

        fun setPreloadConfig(config: PreloadConfig): Builder {
            preloadConfig = config
            return this
        }

        fun newBuilder(): Builder = Builder(url).also {
            it.preloadConfig = preloadConfig
            it.fragmentCacheEnabled = fragmentCacheEnabled
            it.resolution = resolution
            it.videoData = videoData
            it.statistics = statistics
        }

        fun build(): Request = Request(url, preloadConfig, resolution, statistics)
    }

    companion object {
        @JvmStatic
        fun newBuilder(url: String): Builder = Builder(url)

        @JvmStatic
        fun fromUrl(url: String): Builder = Builder(url)

        /** A dispatch answer ({"url": play url, "source_url": original}) as a request; null when it isn't one. */
        @JvmStatic
        fun fromDispatch(json: String?): Builder? = try {
            val data = JSONObject(json ?: "")
            Builder(data.getString("url")).apply { videoData = VideoDataBean(data.optString("source_url").ifEmpty { null }) }
        } catch (e: JSONException) {
            null
        }
    }
}
