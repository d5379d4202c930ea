package com.renvozo.webview.protocol.video

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/**
 * What the page is told about a local video.
 */
class VideoInfo(
    @SerializedName("path") val path: String,
    @SerializedName("size") val size: Long,
    @SerializedName("tempFilePath") val tempFilePath: String
) : UnProguard {
    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    /** In seconds. */
    @SerializedName("duration")
    var duration: Double = 0.0

    @SerializedName("type")
    var format: String? = null

    @SerializedName("bitrate")
    var bitrate: Long = 0

    @SerializedName("fps")
    var frameRate: Float = 0f

    @SerializedName("orientation")
    var orientation: String = "up"
}
