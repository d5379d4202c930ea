package com.renvozo.lib.videocache3.statistic

import com.renvozo.lib.videocache3.main.CacheLogger

/**
 * One playback's statistics: the player's events ([recorder]), the bytes the proxy served from
 * cache and network ([trafficInfo]), and the HTTP error the proxy met, if any.
 */
class StatisticsCollector {
    class TrafficInfo {
        @Volatile var cacheBytes = 0L
        @Volatile var networkBytes = 0L
    }

    /** The player's events, kept until [flush]. */
    class Recorder {
        internal val events = mutableListOf<String>()

        private fun add(event: String) = synchronized(events) { events += event }

        fun onPrepare() = add("prepare")
        fun onBuffer(cost: Long) = add("buffer $cost")
        fun onError(time: Long, error: String) = add("error $time $error")
        fun onSeek(time: Long) = add("seek $time")
        fun onProgress(position: Long, buffered: Long, reset: Boolean) = add("progress $position $buffered $reset")
        fun onResume(time: Long) = add("resume $time")
        fun onFinish(type: Int) = add("finish $type")
        fun onReset() = add("reset")
        fun onUpdate(speed: Long, type: Long) = add("update $speed $type")
    }

    val recorder = Recorder()
    val trafficInfo: TrafficInfo? = TrafficInfo()

    @Volatile var isProxyError = false
        private set
    @Volatile var proxyErrorCode = 0
        private set

    /** The proxy could not load the source: [httpCode] is the origin's answer (0 when it gave none). */
    fun onProxyError(httpCode: Int) {
        isProxyError = true
        proxyErrorCode = httpCode
    }

    fun flush() {
        synchronized(recorder.events) {
            if (CacheLogger.isEnabled()) CacheLogger.log("statistics: ${recorder.events} traffic cache=${trafficInfo?.cacheBytes} network=${trafficInfo?.networkBytes}")
            recorder.events.clear()
        }
    }
}
