package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/** One entry of the side menu beside the AI-photo results (/operation/ai_icon.json). */
data class ResultSideMenuItem(
    var id: String? = null,
    var name: String? = null,
    @SerializedName("show_image")
    var showImage: String? = null,
    @SerializedName("jump_url")
    var jumpUrl: String? = null,
) : BaseBean()
