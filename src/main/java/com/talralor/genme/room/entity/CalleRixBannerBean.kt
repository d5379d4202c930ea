/*
 * Describes a home banner that shows either a picture or a video, with type choosing which URL
 * applies.
 */
package com.talralor.genme.room.entity

import com.talralor.genme.data.bean.BaseBean

data class CalleRixBannerBean(
    var bannerUrl: String? = null,
    var videoUrl: String? = null,
    var type: Int = 0
) : BaseBean() {

    companion object {
        const val TYPE_PICTURE = 0
        const val TYPE_VIDEO = 1
    }

    /**
     * Any type other than 0 or 1 makes both checks below false.
     */
    fun isPicture(): Boolean {
        return type == TYPE_PICTURE
    }

    fun isVideo(): Boolean {
        return type == TYPE_VIDEO
    }
}
