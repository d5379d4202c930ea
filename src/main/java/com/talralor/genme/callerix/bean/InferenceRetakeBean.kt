/*
 * Carries a retake task's fields as nullable strings that default to null, with "task_id" mapped
 * to taskId.
 */
package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class InferenceRetakeBean(
    val status: String? = null,
    val estimated: String? = null,
    val rotation: String? = null,
    @SerializedName("task_id")
    val taskId: String? = null,
) : BaseBean()
