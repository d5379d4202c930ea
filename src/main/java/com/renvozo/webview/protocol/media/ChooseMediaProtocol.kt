package com.renvozo.webview.protocol.media

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/** What a page asks of the combined image-and-video chooser. */
class ChooseMediaProtocol {
    class MediaChooserParams : UnProguard {
        @SerializedName("countRange")
        var countRange = arrayOf(1, 1)

        @SerializedName("sameSelected")
        var sameSelected = false

        @SerializedName("showUploadTips")
        var showUploadTips = false

        @SerializedName("extraBizData")
        var extraBizData: String = ""

        @SerializedName("camera")
        var camera = "back"

        val maxCount: Int get() = countRange.getOrElse(1) { 1 }
    }
}
