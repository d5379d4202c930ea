package com.renvozo.library.mtaigc.aigc.list

import com.google.gson.annotations.SerializedName

/**
 * 任务列表
 */
data class AigcTaskListBean(

    /**
     * 任务列表
     */
    @SerializedName("task_list")
    val taskList: List<AigcTaskItemBean>,

    /**
     * 未读任务
     */
    val unread: AigcTaskUnread

)
