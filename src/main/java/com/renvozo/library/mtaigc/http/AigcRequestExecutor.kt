/*
 * Wraps a blocking OkHttp call so another thread can abort it: executeCall records the call, task
 * id and token before running, and signRequest cancels the recorded call and asks AigcApi to
 * cancel that task.
 */
package com.renvozo.library.mtaigc.http

import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.aigc.AigcApi
import com.renvozo.library.mtaigc.token.TokenItem
import java.io.IOException
import okhttp3.Call
import okhttp3.Response
import app.aigc3.AigcLog

/**
 * AIGC 请求执行器
 *
 */
class AigcRequestExecutor {

    /**
     * Volatile so a cancelling thread sees the call set by the executing thread.
     */
    @Volatile
    private var call: Call? = null

    private var taskId: String? = null

    private var tokenItem: TokenItem? = null

    fun signRequest(request: MtAigcRequest) {
        call?.cancel()
        try {
            val tokenItem = tokenItem
            val taskId = taskId
            if (tokenItem != null && taskId != null) {
                AigcApi.cancelTask(tokenItem, taskId, request.headers)
            }
        } catch (t: Throwable) {
            if (AigcLog.isDebugEnabled()) {
                AigcLog.warnWithStack(" ignored error ", t)
            }
        }
    }

    @Throws(IOException::class)
    fun executeCall(call: Call, taskId: String?, tokenItem: TokenItem): Response {
        this.call = call
        this.taskId = taskId
        this.tokenItem = tokenItem
        return try {
            call.execute()
        } finally {
            // Only the call is cleared here; taskId and tokenItem stay set, so a later signRequest
            // still sends the task cancel.
            this.call = null
        }
    }
}
