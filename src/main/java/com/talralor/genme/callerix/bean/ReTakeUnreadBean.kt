package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/** The current retake task (/act/retake/task_info.json); taskInfo is null when there is none. */
data class ReTakeUnreadBean(
    @SerializedName("task_info")
    var taskInfo: ReTakeTaskInfo? = null,
) : BaseBean()

/** status: 0 waiting, 1 running, 2 done, 3 failed. */
data class ReTakeTaskInfo(
    var id: String? = null,
    var estimated: Int? = null,
    var status: Int = 0,
    @SerializedName("result_images")
    var resultImages: List<ResultImageBean> = emptyList(),
    @SerializedName("prompt_show")
    var promptShow: String = "",
) : BaseBean()
