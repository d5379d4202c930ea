/*
 * Holds one photo analysis record with local paths, 0/1 int flags, and the Gson-mapped result,
 * comment and material list. It also carries a row type that Gson skips, because @Transient makes
 * the field transient.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * 图片分析结果
 */
data class PhotoAnalysisHistoryBean(
    var id: Long = 0L,
    var localCachePath: String = "",
    var localAlbumPath: String = "",
    var gender: Int = 0,
    var eyeOpen: Int = 0,
    var teethOpen: Int = 0,
    @SerializedName("analysis_result") var analysisResult: AnalysisResultBean? = null,
    @SerializedName("analysis_comment") var analysisComment: AnalysisCommentBean? = null,
    @SerializedName("material_list")
    var materialList: List<CalleRixCateMaterialBean>? = null,
    @Transient
    var type: Int = NORMAL
) : BaseBean() {
    companion object {
        const val HEADER = 0
        const val NORMAL = 1
        /**
         * Builds a header row in which every other field keeps its default.
         */
        fun createHeaderBean(): PhotoAnalysisHistoryBean {
            return PhotoAnalysisHistoryBean(type = HEADER)
        }
    }

    /**
     * True only when quality parses as an integer from 0 to 87 inclusive, so "87" gives true and
     * "88" gives false. A null result, null quality or non-numeric text gives false.
     */
    fun lowLevel4() = 0.rangeTo(87).contains(analysisResult?.quality?.toIntOrNull())

    /**
     * Booleans are stored as 1 or 0.
     */
    fun setEyeOpen(eyeOpen: Boolean) {
        this.eyeOpen = if (eyeOpen) 1 else 0
    }

    fun setTeethOpen(teethOpen: Boolean) {
        this.teethOpen = if (teethOpen) 1 else 0
    }
}
