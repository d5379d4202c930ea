package com.talralor.genme.edit.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * ai扩图的aigc特殊参数
 */
class AiExpandAigcParameterChild(
    /**
     * 返回媒体类型，默认为 url
     */
    @SerializedName("rsp_media_type")
    val rspMediaType: String? = "url",
    @SerializedName("expand_ratio")
    val expand_ratio: Float? = null,
    @SerializedName("free_expand_ratio")
    var free_expand_ratio: AiExpandRatio? = null,
    /**
     * 生成的图片数量，默认是 1。
     */
    @SerializedName("generate_num")
    var generateNum: Int = 1,
    /**
     * 随机种子，默认值：-1
     */
    @SerializedName("seed")
    var seed: Int = -1
) : BaseBean()
