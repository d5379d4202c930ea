/*
 * Models the status-poll reply for an AIGC task, with the status codes kept in the companion and a
 * factory for a placeholder reply.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName

data class AigcStatusResponse(
    val status: Int,
    val result: AigcStatusResult? = null,
    val progress: Float,
    @SerializedName("predict_elapsed") val forecastTime: Int
) {
    companion object {
        const val STATUS_TASK_NOT_FOUND = -1     //任务不存在
        const val STATUS_CREATED = 0         //已创建
        const val STATUS_PROCESSING = 1      //处理中
        const val STATUS_FAILED = 2          //失败
        const val STATUS_TIME_OUT = 9       //超时
        const val STATUS_SUCCESS = 10        //成功

        /**
         * Builds a placeholder that has only the task id set, with zero progress and PROCESSING
         * status, so isProcessing reports true before any real reply arrives.
         */
        @JvmStatic
        fun createFromTaskId(taskId: String): AigcStatusResponse {
            return AigcStatusResponse(
                status = STATUS_PROCESSING,
                result = AigcStatusResult(
                    id = taskId,
                    parameters = null,
                    data = null
                ),
                progress = 0f,
                forecastTime = 0,
            )
        }
    }

    /**
     * TIME_OUT (9) counts as still running, alongside CREATED and PROCESSING. Any other status
     * code, including -1, 2 and 10, ends processing.
     */
    fun isProcessing() = status == STATUS_CREATED || status == STATUS_PROCESSING || status == STATUS_TIME_OUT
}
