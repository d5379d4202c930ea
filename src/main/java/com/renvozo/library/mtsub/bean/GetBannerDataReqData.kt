/*
 * Gson-serialized request body pairing an entrance scene code with a material partition type, both
 * required and non-null.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class GetBannerDataReqData(
    @SerializedName("entrance_biz_code")
    var entrance_biz_code: String,                   /* 入口场景code */
    @SerializedName("material_partition_type")
    var material_partition_type: String              /* 素材分区类型 */
)
