/*
 * Error action that passes an AIGC SDK failure to the effect task twice, first as an error
 * callback carrying the raw response and parameters, then as a failure report. Server-side errors
 * also drop the task's stored ID.
 */
package com.renvozo.aigckit.base.task

import com.google.gson.JsonObject
import com.renvozo.aigckit.base.AIGCTaskStore
import com.renvozo.library.mtaigc.MtAigcResponse

class ReportAigcErrorAction(
    private val effectTask: AIGCEffectTask,
    private val errorCode: Int,
    private val extCode: Int,
    private val msg: String?,
    private val parameters: JsonObject?,
    private val aigcRawResponse: MtAigcResponse?,
    private val isAigcServerError: Boolean
) : () -> Unit {
    override fun invoke() {
        effectTask.onAigcError(
            errorCode.toString(),
            extCode.toString(),
            msg,
            parameters,
            aigcRawResponse,
            domain = "AIGCSDKDomain"
        )
        // The failure report takes a non-null message, so a null msg becomes an empty string.
        effectTask.reportFail(
            errorCode.toString(),
            extCode.toString(),
            msg ?: "",
            "AIGCSDKDomain"
        )

        if (isAigcServerError) {
            AIGCTaskStore.clearTaskId(effectTask.getTaskId())
        }
    }
}
