/*
 * Describes a video by path, size and duration; only these constructor fields count in equals and
 * hashCode, while the metadata vars below are set afterwards and ignored there.
 */
package com.talralor.genme.bean

data class BaseVideoInfo(
    val path: String,
    val width: Int,
    val height: Int,
    val duration: Long
) {

    var coverPath: String? = null
    var audioPath: String? = null

    var mimeType: String? = null
    var fileSize: Long = 0
    /**
     * 视频是否加速了
     */
    var speed: Float = 0f
    var startTime: Long = 0
    var rotation: Int = 0
    var quality: Int = 0
}
