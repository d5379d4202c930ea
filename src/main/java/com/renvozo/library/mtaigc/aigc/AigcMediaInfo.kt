package com.renvozo.library.mtaigc.aigc

/**
 * 视频信息
 * @property width Int
 * @property height Int
 * @property fileSize Long
 * @property duration Float
 * @property avgFrameRate Int 视频帧率
 */
data class AigcMediaInfo(
    val width: Int,
    val height: Int,
    val duration: Float,
    val fileSize: Long,
    val avgFrameRate: Int = 0,
)
