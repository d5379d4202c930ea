/*
 * Base class for subscription chain tasks, letting subclasses record a failed call's ErrorData in
 * the TaskRequest under KEY_ERROR_DATA.
 */
package com.talralor.genme.subscribe.task

import com.renvozo.library.mtsub.bean.ErrorData
import taskchain.TaskBase
import taskchain.TaskRequest

abstract class MTSubBaseTask : TaskBase() {
    companion object {
        const val KEY_ERROR_DATA = "KEY_ERROR_DATA"
    }

    protected open fun putErrorData(taskRequest: TaskRequest, errorData: ErrorData) {
        taskRequest.put(KEY_ERROR_DATA, errorData)
    }
}
