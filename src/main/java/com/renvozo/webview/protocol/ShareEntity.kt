package com.renvozo.webview.protocol

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.utils.UnProguard

/**
 * What the page asks to share: an image set ("image") or a web link ("h5"), and the channels the
 * app offers for it.
 */
class ShareEntity : UnProguard {
    @SerializedName("type")
    var type: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("link")
    var link: String = ""

    @SerializedName("images")
    var images: List<String> = emptyList()

    @SerializedName("channels")
    var supportedChannels: List<ShareChannel>? = null

    fun isShareImage(): Boolean = "image" == type

    fun isShareH5(): Boolean = "h5" == type
}
