/*
 * Describes one media file by path, declared size and type, with mutable fields for measured
 * details that start at defaults.
 */
package com.renvozo.aigckit.bean

import java.io.File

data class MediaInfo(
    val path: String,
    val width: Int,
    val height: Int,
    var type: Int, //视频 0
) {
    var realWidth = width
    var realHeight = height

    var duration: Long? = null
    //比特率
    var videoBitrate: Long = 0

    //帧率
    var frameRate = 0f
    //旋转角度
    var rotation: Int = 0

    var fileSize: String? = null

    fun getFileExtension() = File(path).extension

    fun isVideo(): Boolean {
        return type == 0
    }

    /**
     * Checks only the declared width and height, not realWidth or realHeight.
     */
    fun isSizeInvalid(): Boolean {
        return width <= 0 || height <= 0
    }
}
