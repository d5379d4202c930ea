/*
 * Describes one task entry with its pay type, ids, name and image. Every field has a default, so
 * it can be built with no arguments.
 */
package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * select has no SerializedName, so it keeps its own key and starts false.
 */
data class FailedBean(
    @SerializedName("pay_type")
    var payType: Int = 0,
    @SerializedName("task_id")
    val taskId: String = "",
    @SerializedName("material_id")
    val materialId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("show_image")
    val showImage: String = "",
    var select: Boolean = false
) : BaseBean()
