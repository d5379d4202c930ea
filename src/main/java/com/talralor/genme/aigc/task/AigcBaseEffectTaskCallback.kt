package com.talralor.genme.aigc.task

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.base.task.AIGCEffectTask
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AiEffectHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.AIGCExtendExtraDataBean
import com.talralor.genme.bean.AIGCTaskData
import com.talralor.genme.bean.EffectParams
import com.talralor.genme.room.entity.AiFilterBean
import analytics4.AiEffectTracker
import callback.TaskCallback

/**
 * Callback for Ai* effect pages that logs task events and reports effect analytics.
 *
 * Triggers:
 *   - [TaskCallback.onStart]          → only when [fromRecentPage]: markStartTime;
 *                                       retry: also rebuild params and re-emit the start event
 *   - [TaskCallback.onDownloadStart]  → only when [fromRecentPage] and the AIGC task has not started: markStartTime
 *   - [TaskCallback.onSuccess]        → only when [fromRecentPage]: reportApplySuccess
 *   - [TaskCallback.onFailed]         → reportApplyFail(type, text) whenever the effect type is known
 *
 * @param taskBeanProvider Lazy supplier for the current [AIGCTaskBean]; used to recover
 *   effectType and extraData for analytics.
 * @param fromRecentPage Only when true are the start, download and success events reported.
 * @param fromTryAgain When true, indicates the task is being reapplied from
 *   the TryAgain flow; the call type is then reported as retry.
 */
internal open class AigcBaseEffectTaskCallback(
    private val taskBeanProvider: (() -> AIGCTaskBean?)? = null,
    private val fromRecentPage: Boolean = false,
    private val fromTryAgain: Boolean = false,
) : TaskCallback {

    /** Set when the AIGC task starts on a recent page; cleared on success. */
    private var aigcStart: Boolean = false

    /**
     * With no provider, this returns an EffectParams whose fields are all at their defaults.
     */
    private fun buildEffectParams(): EffectParams {
        return EffectParams().apply {
            // Any parsing failure leaves the remaining params at their defaults.
            runCatching {
                // This exits only the runCatching block, so the params built so far are still
                // returned.
                val bean = taskBeanProvider?.invoke() ?: return@runCatching
                val data = bean.getCustomDataObj<AIGCTaskData>()
                val (_, effectType) = AiEffectHelper.getTitleAndTag(bean.aigcKey)
                assignParamsFromExtraData(this, data?.extraData, effectType)
                // effectType is set after the extra data is parsed, so a parse failure also leaves
                // effectType at its default.
                this.effectType = effectType
            }
        }
    }

    private fun assignParamsFromExtraData(
        params: EffectParams,
        extraData: String?,
        effectType: String
    ) {
        // Other effect types leave materialId, fillMode and expandRatio at their defaults.
        when (effectType) {
            "ai_filter" -> {
                // A null or unparseable extraData throws here, and the runCatching in
                // buildEffectParams absorbs it.
                val filterBean = Gson().fromJson(extraData, AiFilterBean::class.java)
                params.materialId = filterBean.id
            }

            "ai_expand" -> {
                val expandBean = Gson().fromJson(extraData, AIGCExtendExtraDataBean::class.java)
                params.fillMode = expandBean.fillMode
                params.expandRatio = AiEffectTracker.convertRatio(expandBean.expandType)
            }
        }
    }

    /**
     * The call type comes only from the constructor flag, so every event from one callback reports
     * the same value.
     */
    private fun getCallType(): String {
        return if (fromTryAgain) "retry" else "normal"
    }

    override fun onStart(taskId: String) {
        if (AppConfigHelper.isNetworkModeOne) Debug.b("AIGCBaseEffectTaskCallback->onAigcStart fromRecentPage=$fromRecentPage fromTryAgain=$fromTryAgain")
        if (!fromRecentPage) return
        // This flag stops a later onDownloadStart from resetting the start time that the success
        // duration is measured from.
        aigcStart = true
        val tracker = AiEffectTracker
        // Mark the start time; on retry, also re-emit the start event.
        tracker.markStartTime()
        // On a normal run, no start event is sent from here. Only a retry re-emits it.
        if (fromTryAgain) {
            val p = buildEffectParams()
            tracker.reportEffectStart(p.effectType, p.materialId, p.fillMode, p.expandRatio, getCallType())
        }
    }

    override fun onDownloadStart(
        taskId: String, url: String, urls: List<String>,
        downloadInfos: List<AIGCTaskDownloadInfo>?
    ) {
        // A download that starts before the AIGC task starts the timer. Once the AIGC task has
        // started, the download leaves it alone.
        if (fromRecentPage && !aigcStart) AiEffectTracker.markStartTime()
        if (AppConfigHelper.isNetworkModeOne) Debug.b("AIGCBaseEffectTaskCallback->onDownloadStart ")
    }

    override fun onState(taskId: String, state: Int) {
        if (AppConfigHelper.isNetworkModeOne) Debug.b("AIGCBaseEffectTaskCallback->onStateChanged $state ")
    }

    override fun onProgress(taskId: String, progress: Int, total: Int, step: Int) {
        if (AppConfigHelper.isNetworkModeOne) Debug.b("AIGCBaseEffectTaskCallback->onProgress=$progress ")
    }

    override fun onSuccess(
        taskId: String, result: AIGCEffectTask.MediaResult,
        jsonObject: JsonObject?, response: MtAigcResponse?
    ) {
        // The task duration is reported for every caller, whether or not it came from a recent
        // page.
        AiEffectHelper.reportTaskDuration(taskId)
        // Clearing the flag lets the next download start on this callback mark a fresh start time.
        aigcStart = false
        if (AppConfigHelper.isNetworkModeOne) Debug.b("AIGCBaseEffectTaskCallback->onSuccess fromRecentPage=$fromRecentPage fromTryAgain=$fromTryAgain taskId=$taskId result=$result")
        if (fromRecentPage) {
            val p = buildEffectParams()
            AiEffectTracker.reportApplySuccess(
                p.effectType, AiEffectTracker.musclesLevel, p.fillMode, p.expandRatio, p.materialId, getCallType()
            )
        }
        if (AppConfigHelper.isNetworkModeOne) Debug.b("AIGCBaseEffectTaskCallback->onSuccess ")
    }

    override fun onSuccessForOriginalPath(
        taskId: String,
        result: AIGCEffectTask.OriginalPathResult,
        jsonObject: JsonObject?,
        response: MtAigcResponse?
    ) {
        // This path neither clears aigcStart nor reports an apply success.
        AiEffectHelper.reportTaskDuration(taskId)
        if (AppConfigHelper.isNetworkModeOne) Debug.b("AIGCBaseEffectTaskCallback->onSuccessForOriginalPath  taskId=$taskId result=$result")
    }

    override fun onFailed(
        taskId: String,
        errorCode: String,
        subErrorCode: String?,
        errorMsg: String,
        domain: String,
        jsonObject: JsonObject?,
        response: MtAigcResponse?,
        errorArgs: Map<String, String>?
    ) {
        val helper = AiEffectHelper
        // The key is null when there is no provider. Failures are then reported only if
        // getTitleAndTag still gives a non-empty type.
        val onlineKey = taskBeanProvider?.invoke()?.aigcKey
        val (_, effectType) = helper.getTitleAndTag(onlineKey)
        val failText = "errorCode = $errorCode extCode = $subErrorCode msg = $errorMsg"
        // When the effect type is empty, the failure is only logged.
        if (effectType.isNotEmpty()) {
            val callType = getCallType()
            AiEffectTracker.reportApplyFail(
                effectType, errorCode = 4, errorMsg = failText, triggerType = callType
            )
        }
        if (AppConfigHelper.isNetworkModeOne) Debug.b("AIGCBaseEffectTaskCallback->onFailed errorCode=$errorCode extCode=$subErrorCode errorMsg=$errorMsg effectType=$effectType")
    }
}
