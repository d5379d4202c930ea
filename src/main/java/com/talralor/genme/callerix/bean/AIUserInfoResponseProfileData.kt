/*
 * Holds one generated result parsed from JSON, with snake_case keys mapped to fields. The two
 * helpers read failStatus, where 1 means failed without refund and 2 means failed and refunded.
 */
package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * imageUrls and imagesCount have no defaults, so Kotlin callers must pass them. A null failStatus
 * makes both helpers return false.
 */
data class AIUserInfoResponseProfileData(
    //成品图
    var photo: String? = null,
    //成品缩略图
    var thumbnail: String? = null,
    //状态
    var status: Int? = null,
    //预计时间
    var estimated: Int? = null,
    //创建时间
    @SerializedName("created_at")
    var createdAt: Int? = null,
    //失败状态：1为未退款，2为已退款
    @SerializedName("fail_status")
    var failStatus: Int? = null,
    //结果图集合
    @SerializedName("image_urls")
    val imageUrls: List<String>,
    //结果图数量
    @SerializedName("images_count")
    val imagesCount: Int
) : BaseBean() {
    //失败且未退款
    fun failedNoRefunded() = failStatus != null && failStatus == 1

    //失败且已退款
    fun failedRefunded() = failStatus != null && failStatus == 2
}
