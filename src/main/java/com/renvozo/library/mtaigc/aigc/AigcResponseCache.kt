/*
 * Stores successful responses by cache key and by the task id of their result. It keeps the task
 * id of each timed-out request under its cache key until removeTimeoutTaskId takes it. Every
 * method synchronizes on the instance, so the three maps change together.
 */
package com.renvozo.library.mtaigc.aigc

import app.aigc3.AigcLog
import com.renvozo.library.mtaigc.MtAigcResponse

internal class AigcResponseCache {

    private val responsesByKey = LinkedHashMap<String, MtAigcResponse>()
    private val responsesByTaskId = LinkedHashMap<String, MtAigcResponse>()
    private val timeoutTaskIds = LinkedHashMap<String, String>()

    @Synchronized
    fun cacheResponse(
        cacheKey: String,
        aigcResponse: MtAigcResponse
    ) {
        val response = aigcResponse.rawResult
        val taskId = response?.result?.id

        // A failure never replaces a stored response; only a timeout with a known task id is
        // recorded.
        if (aigcResponse.isSuccess()) {
            responsesByKey[cacheKey] = aigcResponse
            if (taskId != null) {
                responsesByTaskId[taskId] = aigcResponse
            }
            return
        }

        // -7 为超时错误码
        if (taskId != null && aigcResponse.error?.errorCode == -7) {
            timeoutTaskIds[cacheKey] = taskId
            AigcLog.debug("cache timeout taskId $taskId")
        }
    }

    @Synchronized
    fun getResponse(cacheKey: String): MtAigcResponse? {
        return responsesByKey[cacheKey]
    }

    @Synchronized
    fun getResponseByTaskId(taskId: String): MtAigcResponse? {
        return responsesByTaskId[taskId]
    }

    @Synchronized
    fun removeTimeoutTaskId(cacheKey: String): String? {
        // Taking the id also clears it.
        return timeoutTaskIds.remove(cacheKey)
    }
}
