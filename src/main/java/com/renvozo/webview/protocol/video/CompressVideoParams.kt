package com.renvozo.webview.protocol.video

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/**
 * A page's request to compress a video: the source, and the frame rate, bitrate, quality
 * ("low"/"medium"/"high") or resolution scale of the result.
 */
class CompressVideoParams : UnProguard {
    @SerializedName("src")
    var src: String = ""

    @SerializedName("fps")
    var fps: Float = 30f

    @SerializedName("bitrate")
    var bitrate: Long = 0

    @SerializedName("quality")
    var quality: String? = null

    @SerializedName("resolution")
    var resolution: Float = 1f
}
