package com.renvozo.webview.protocol.video

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/** What a page asks of the video chooser and recorder. */
class ChooseVideoProtocol {
    class VideoChooserParams : UnProguard {
        @SerializedName("count")
        var maxCount = 1

        /** Longest recording, in seconds. */
        @SerializedName("maxDuration")
        var maxDuration = 60f

        @SerializedName("camera")
        var camera = "back"

        val frontCamera: Boolean get() = camera != "back"
    }
}
