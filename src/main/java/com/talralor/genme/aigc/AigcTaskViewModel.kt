package com.talralor.genme.aigc

import com.talralor.genme.aigc.task.TaskManager

open class AigcTaskViewModel : BaseEffectTaskViewModel() {
    /**
     * Null when newEffectBean is null; otherwise the new bean's path serves as the result
     * id.
     */
    val resultId: String?
        get() = newEffectBean?.path

    /**
     * The running task no longer calls back into this view model, so a result still pending when
     * the screen is left is not shown later.
     */
    fun clearPendingResult() {
        taskId?.let { TaskManager.removeCallback(it, this) }
    }
}
