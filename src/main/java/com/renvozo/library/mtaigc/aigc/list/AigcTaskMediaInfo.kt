/*
 * Holds a task's media size, duration, file size and frame rate, turning the size and duration
 * text into numbers on demand.
 */
package com.renvozo.library.mtaigc.aigc.list

/**
 *
 * @param duration 视频播放时长，单位秒，仅视频返回，声音或图片返回“0.00”
 * @param avgFrameRate 视频平均帧率, 仅视频返回，声音或图片返回0
 */
data class AigcTaskMediaInfo(
    val width: Int,
    val height: Int,
    val duration: String?,
    val fileSize: String?,
    val avgFrameRate: Int = 0
) {
    /**
     * Parsed once on first read; a null or non-numeric size gives 0.
     */
    val fileSizeLong by lazy { fileSize?.toLongOrNull() ?: 0 }
    val durationFloat by lazy { duration?.toFloatOrNull() ?: 0 }
}
