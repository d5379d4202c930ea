/*
 * Callbacks for tasks submitted through AIGCKitSdkLauncher: progress is the SDK fraction scaled by
 * 100 and truncated, and a started task's completion arrives as onSuccess or onError on the main
 * thread.
 */
package com.renvozo.aigckit.base.sdk

import com.google.gson.JsonObject
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

interface TaskListener {


    fun onProgress(progress: Int)
    fun onError(
        code: Int,
        extCode: Int,
        message: String?,
        parameters: JsonObject?,
        response: MtAigcResponse?
    )

    fun onSuccess(
        taskId: String,
        images: List<String>?,
        parameters: JsonObject?,
        response: MtAigcResponse?,
        request: MtAigcRequest
    )

    fun onStatus(taskId: String?, response: AigcStatusResponse)
}
