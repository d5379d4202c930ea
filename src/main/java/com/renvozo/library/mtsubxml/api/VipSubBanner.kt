/*
 * Holds one banner entry, with each property filled from the server field named in its
 * SerializedName; type and coverUri have no defaults, and every other field does.
 */
package com.renvozo.library.mtsubxml.api

import com.google.gson.annotations.SerializedName

data class VipSubBanner(
        @SerializedName("id")
        val bannerId: Long = 0,
        @SerializedName("type")
        val type: Int,
        @SerializedName("cover_pic")
        val coverUri: String,
        @SerializedName("video")
        private val videoUri: String? = null,
        @SerializedName("scheme")
        val scheme: String? = null,
        @SerializedName("pageCover")
        val pageCover: String? = null,
        @SerializedName("tab_button_text")
        val tab_button_text: String? = null,
        @SerializedName("banner_title")
        val banner_title: String = "",
        @SerializedName("front_picture_url")
        val front_picture_url: String? = null,
) {

    // Video is loaded from the address provided by the server
    fun getVideoUri() = videoUri

    /**
     * True only when type is exactly 2; any other value, including 0, gives false.
     */
    fun isVipSubType() = type == 2
}
