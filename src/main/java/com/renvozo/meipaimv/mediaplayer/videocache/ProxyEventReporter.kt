/*
 * Forwards each proxy event to a StatisticsCollector's recorder, and flushes the collected
 * statistics on each update and on release. It also keeps finish and error flags, which onReset
 * clears. On each update it checks whether more than two seconds have passed since the last reset
 * and at least 1 MiB has moved; ten such updates trigger a logcat upload. The fail counter and the
 * upload flag live in the companion object, so all reporter instances share them.
 */
package com.renvozo.meipaimv.mediaplayer.videocache

import com.renvozo.lib.videocache3.main.CurrentTaskHolder
import com.renvozo.lib.videocache3.statistic.StatisticsCollector
import com.renvozo.pug.core.PugLog
import util.VideoLog

/**
 * 播放事件
 */
class ProxyEventReporter : ProxyEventListener {
    private var errorState: Int = 0
    private var finished: Boolean = false
    private var errored: Boolean = false
    val statistics: StatisticsCollector = StatisticsCollector()
    /**
     * Set by onReset; while it stays -1, reportConnectFailure counts nothing.
     */
    private var startTime: Long = -1L

    override fun onPrepare() {
        statistics.recorder.onPrepare()
    }

    override fun onBuffer(cost: Long) {
        statistics.recorder.onBuffer(cost)
    }

    override fun onError(time: Long, error: String): ProxyError {
        statistics.recorder.onError(time, error)
        errored = true
        // The returned flag and code are read from the collector after the error has been
        // recorded.
        return ProxyError(statistics.isProxyError, statistics.proxyErrorCode)
    }


    override fun onSeek(time: Long) {
        statistics.recorder.onSeek(time)
    }

    override fun onProgress(position: Long, buffered: Long, reset: Boolean) {
        statistics.recorder.onProgress(position, buffered, reset)
    }

    override fun onResume(time: Long) {
        statistics.recorder.onResume(time)
    }

    override fun onFinish(type: Int) {
        finished = true
        // Resets the counter shared by all instances, not just this one's.
        failCount = 0
        statistics.recorder.onFinish(type)
    }

    override fun onReset() {
        startTime = System.currentTimeMillis()
        finished = false
        errored = false
        statistics.recorder.onReset()
    }

    override fun onUpdate(speed: Long, type: Long) {
        // Runs before the update is recorded and flushed.
        reportConnectFailure()
        statistics.recorder.onUpdate(speed, type)
        statistics.flush()
    }

    /**
     * 出现大文件加载链接失败，需要打印logcat信息
     */
    private fun reportConnectFailure() {
        if (finished || errored || uploaded) return
        if (startTime < 0) return
        if (System.currentTimeMillis() - startTime > 2000) {
            val total = getTotalBytes()
            // For example, 512 KiB of cache plus 300 KiB of network is 831488 bytes, below
            // 1048576, so this update is not counted.
            if (total < 1024 * 1024) return
            failCount += 1
            // Once uploaded is set, no instance gets this far again, since nothing clears the
            // flag.
            if (failCount >= 10) {
                if (VideoLog.isEnabled()) {
                    VideoLog.log("connect fail exception, upload logcat info")
                }
                uploadLogcat()
                errorState = 1
                uploaded = true
            }
        }
    }

    private fun uploadLogcat() {
        // Skipped when there is no current task.
        if (CurrentTaskHolder.currentTask() != null) {
            PugLog.upload("VideoCache", "connect fail exception at ${System.currentTimeMillis()}")
        }
    }

    private fun getTotalBytes() = (statistics.trafficInfo?.cacheBytes ?: 0) + (statistics.trafficInfo?.networkBytes ?: 0)

    fun release() {
        statistics.flush()
    }

    companion object {
        private var failCount = 0
        private var uploaded = false
    }
}
