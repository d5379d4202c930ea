package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * Same JSON keys as HomeCalleRixResponse, but cate_list items parse as CalleRixResponseCateBean. A
 * missing upload limit reads as 0, and missing update fields stay null.
 */
data class HomeDiscoverResponse(
    @SerializedName("cate_list")
    var cateList: List<CalleRixResponseCateBean>? = null,
    @SerializedName("banner_list")
    var bannerList: List<CalleRixResponseBannerBean>? = null,
    @SerializedName("bubble_list")
    var bubbleList: List<CalleRixResponseBubbleBean>? = null,
    @SerializedName("min_upload_num")
    var minUploadNum: Int = 0,
    @SerializedName("max_upload_num")
    var maxUploadNum: Int = 0,
    @SerializedName("update_time")
    var updateTime: Int? = null,
    @SerializedName("is_update")
    var isUpdate: Boolean? = null
) : BaseBean()
