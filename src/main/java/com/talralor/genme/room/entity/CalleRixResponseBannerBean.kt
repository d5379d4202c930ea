/*
 * Gson maps the snake_case JSON keys onto these banner properties through SerializedName, and
 * isPic decides whether a banner is shown as a picture or a video.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName

data class CalleRixResponseBannerBean(
    var id: String,

    var name: String? = null,

    @SerializedName("jump_url")
    var jumpUrl: String? = null,

    @SerializedName("show_image")
    var showImage: String? = null,

    @SerializedName("show_video")
    var showVideo: String? = null,

    @SerializedName("show_image_width")
    var showImageWidth: String? = null,

    @SerializedName("show_image_height")
    var showImageHeight: String? = null
) {
    companion object {
        const val TYPE_PICTURE = 0
        const val TYPE_VIDEO = 1
    }

    /**
     * Both null and "" for showVideo count as a picture, so only a non-empty video URL makes a
     * banner a video.
     */
    fun isPic() = showVideo.isNullOrEmpty()
}
