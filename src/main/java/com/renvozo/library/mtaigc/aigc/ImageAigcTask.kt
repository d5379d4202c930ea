package com.renvozo.library.mtaigc.aigc

import aigc.upload.UploadTaskRegistry
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.http.AigcRequestExecutor
import com.renvozo.library.mtaigc.resource.AigcUrlResourceBase
import com.renvozo.library.mtaigc.token.TokenCache
import com.renvozo.library.mtaigc.token.TokenCredentialProvider

/**
 * One image request: take a token, hand the server the resources' urls, submit the task and poll
 * its status until it ends. Resources that are not already urls need the upload client; without
 * one they fail with -3.
 */
internal class ImageAigcTask(
    private val session: MtAigcSession,
    private val uploadManager: UploadTaskRegistry,
    request: MtAigcRequest,
    private val tracker: AigcProgressTracker,
) : AigcRequestTask(request) {

    private val executor = AigcRequestExecutor()

    /** The thread running execute(), interrupted by a cancel. */
    @Volatile
    private var worker: Thread? = null

    /**
     * The launcher's cancel (AIGCKitSdkLauncher.cancelTask): the running call and the status
     * polling stop, and the executor cancels the task on the server.
     */
    override fun run() {
        worker?.interrupt()
        executor.signRequest(getRequest())
    }

    override fun execute(): MtAigcResponse {
        worker = Thread.currentThread()
        try {
            return executeTask()
        } finally {
            worker = null
            Thread.interrupted() // the pool thread goes back without a cancel's interrupt
        }
    }

    private fun executeTask(): MtAigcResponse {
        val request = getRequest()
        val apmInfo = AigcApmInfo()
        apmInfo.fillMtAigcRequest(request)
        val start = System.currentTimeMillis()
        return try {
            tracker.setScale(100f * (request.aigcResources.size + 1))
            tracker.notifyStart()
            val tokenBean = TokenCache.getToken(session, request)
            val tokenItem = tokenBean.tokenItems.firstOrNull()
                ?: throw AigcException(MtAigcError(-2, errorMsg = "no token item"))
            if (tokenItem.currentActiveUrl == null) {
                tokenItem.currentActiveUrl = tokenItem.url
            }
            val credentials = TokenCredentialProvider(
                tokenItem, session, request.tokenType, request.extraParams, request.headers
            ).acquireCredentials()

            val urls = request.aigcResources.map { resource ->
                val url = (resource as? AigcUrlResourceBase)?.url
                    ?: throw AigcException(MtAigcError(-3, errorMsg = "no upload client for ${resource.cacheKey}"))
                tracker.advance()
                url
            }

            var status = AigcApi.submitTask(
                executor, request, tokenItem, credentials, session, urls, request.aigcResources, apmInfo
            )
            val taskId = status.result?.id
                ?: throw AigcException(MtAigcError(-5, errorMsg = "no task id"), status)
            apmInfo.taskId = taskId
            request.bizId = taskId
            val intervals = StatusQueryIntervalController(tokenItem)
            while (status.isProcessing()) {
                tracker.notifyStatus(status)
                val wait = intervals.nextInterval()
                if (wait < 0) {
                    throw AigcException(MtAigcError(-7, errorMsg = "status query timed out"), status)
                }
                Thread.sleep(wait.toLong())
                status = AigcApi.queryStatus(executor, tokenItem, credentials, taskId, request.headers)
            }
            tracker.notifyStatus(status)
            tracker.advance()
            apmInfo.status = status.status
            apmInfo.aigcTime = System.currentTimeMillis() - start
            apmInfo.totalTime = apmInfo.aigcTime
            if (status.status == AigcStatusResponse.STATUS_SUCCESS) {
                MtAigcResponse(imageUrls = status.result?.urls, apmInfo = apmInfo, rawResult = status)
            } else {
                val error = MtAigcError(-6, status.status, errorMsg = "task ended with status ${status.status}")
                MtAigcResponse(error = error, apmInfo = apmInfo, rawResult = status)
            }
        } catch (e: AigcException) {
            apmInfo.parseMtAigcError(e.error)
            MtAigcResponse(error = e.error, apmInfo = apmInfo, rawResult = e.aigcResponse)
        } catch (e: InterruptedException) {
            MtAigcResponse(error = MtAigcError(-8, errorMsg = "cancelled", cause = e), apmInfo = apmInfo)
        }
    }
}
