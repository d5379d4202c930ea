/*
 * Holds one home-page AI tool entry read from JSON by Gson, with @SerializedName mapping server
 * keys onto the icon, background, jump URL and video fields. The @Transient retake fields are view
 * state that Gson skips. The methods derive answers from this data: the tool type from the jump
 * URL's host, and the retake flags from a numeric state.
 */
package com.talralor.genme.callerix.bean

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * 首页ai工具列表
 */
data class HomeToolsBean(
    var isLocalPlaceholder: Boolean = false,
    var id: String? = null,
    @SerializedName("icon")
    var remoteIcon: String? = null,
    @SerializedName("img")
    var remoteBg: String? = null,
    val localIcon: Int? = null,
    val localBg: Int? = null,
    var name: String = "",
    @SerializedName("jump_url")
    var jumpUrl: String = "",
    @SerializedName("show_video")
    var showVideo: String? = null,
) : BaseBean() {


    // 重绘状态
    @Transient
    var retakeFinishShow: Boolean = false
    @Transient
    var retakeLoadingShow: Boolean = false
    @Transient
    var retakeProcessing: Int? = -1

    @Transient
    var retakeNum: Int = -1

    fun aiToolType(): Boolean {
        // An empty jumpUrl returns false without parsing. Otherwise only a URL whose host is
        // exactly "expression" returns true.
        return if (jumpUrl.isEmpty()) {
            false
        } else {
            val uri = Uri.parse(jumpUrl)
            uri.host == "expression"
        }
    }

    // showVideo 非空即为视频
    fun isVideo(): Boolean {
        return !showVideo.isNullOrEmpty()
    }


    /**
     * States 0 and 1 show loading and 2 shows finished. Null or any other value hides both, so at
     * most one flag is true afterwards.
     */
    fun updateRetakeState(state: Int?) {
        when (state) {
            0, 1 -> {
                this.retakeFinishShow = false
                this.retakeLoadingShow = true
            }

            2 -> {
                this.retakeLoadingShow = false
                this.retakeFinishShow = true
            }

            else -> {
                this.retakeFinishShow = false
                this.retakeLoadingShow = false
            }
        }
    }
}
