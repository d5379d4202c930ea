/*
 * Stores a crop start and a clip length converted to milliseconds and returns them clamped: the
 * start is never past the given video length, and the length is never below 1000 ms.
 */
package com.talralor.genme.crop

import androidx.lifecycle.MutableLiveData

open class CropTimeHelper {

    /**
     * 起始时间，ms
     */
    private var startMs: Long = 0

    /**
     * 片段时长，ms
     */
    private var durationMs: Long = 0

    private var progressLiveData: MutableLiveData<Int> = MutableLiveData()

    fun setStartSeconds(startSeconds: Float) {
        // For example, 2.5 s becomes 2500 ms; toLong drops any fraction of a millisecond.
        this.startMs = (startSeconds * 1000).toLong()
    }

    fun setDurationSeconds(durationSeconds: Int) {
        this.durationMs = durationSeconds * 1000L
    }

    /**
     * 按视频时长截取合法的时间戳，单位：ms
     */
    open fun getRelativeTime(videoDuration: Long): Long {
        return startMs.coerceAtMost(videoDuration)
    }

    /**
     * 待裁剪的时长，单位：ms，最少 1000
     */
    fun getDurationSeconds(): Long {
        return durationMs.coerceAtLeast(1000)
    }

    companion object
}
