package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class UnreadPhotoBean(
    val id: String,
    val name: String,
    val estimated: Int?,
    @SerializedName("created_at")
    val createdAt:Int?,
    val status:Int,
    @SerializedName("is_read")
    val isRead:Int?,
    @SerializedName("result_num")
    val resultNum:Int,
    @SerializedName("material_id")
    val materialId:String,
    @SerializedName("result_images")
    val resultImages: List<ResultImageBean>,
    @SerializedName("version")
    val version:String?,
    @SerializedName("is_black")
    val isBlack:Int = 0
) : BaseBean() {

}
