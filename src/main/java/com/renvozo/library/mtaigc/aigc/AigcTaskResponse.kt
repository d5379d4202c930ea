/*
 * Gson-mapped reply holding a task_id and its create_time as a Long.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName

data class AigcTaskResponse(
    @SerializedName("create_time")
    val createTime: Long,
    @SerializedName("task_id")
    val taskId: String
)
