package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class UserPhotoStatus(
    @SerializedName("unread_count")
    var unreadCount:Int = 0,
    @SerializedName("reference_count")
    var referenceCount:Int = 0,
    @SerializedName("task_id")
    val taskId:String = "-1",
    @SerializedName("failed_task_list")
    val failedList:List<FailedBean>?,
) : BaseBean()
