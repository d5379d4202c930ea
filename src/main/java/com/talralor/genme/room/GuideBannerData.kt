/*
 * Holds one guide video's file name, plus an optional indicator view and cache path that can be
 * set after construction, with the three guide file names as constants.
 */
package com.talralor.genme.room

import android.view.View
import com.talralor.genme.data.bean.BaseBean

data class GuideBannerData(
    val videoName: String,
    var indicatorView: View? = null,
    var cachePath: String? = null,
) : BaseBean() {
    companion object {
        const val FIRST_VIDEO_NAME = "guide_first.mp4"
        const val SECOND_VIDEO_NAME = "guide_second.mp4"
        const val THIRD_VIDEO_NAME = "guide_third.mp4"
    }
}
