/*
 * Runs one AI effect task for a picture screen: it reads a picture into an old and a new effect
 * bean, publishes them as a pair of compare clips, then either reuses a cached result or starts
 * the task widget. init must run first, because it creates the widget that the cache check and
 * task start depend on. handlePathForPicture publishes the first pair and calls initCache, which
 * looks up a cached result keyed by the widget's start parameters. Task progress, results and
 * failures come back through the TaskCallback methods and reach observers through LiveData. taskId
 * and taskParam are shared by those callbacks and by cancel, saveResultCache and onCleared.
 */
package com.talralor.genme.aigc

import androidx.fragment.app.FragmentActivity
import analytics4.AiEffectTracker
import livedata.EffectLiveData
import app.res.ResourceUtils.getString
import com.google.gson.JsonObject
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit.CompareMode
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.task.BaseAiEffectTaskWidget
import com.talralor.genme.aigc.task.TaskManager
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.AiEffectParam
import com.talralor.genme.bean.CompareClipParam
import com.talralor.genme.bean.CompareUiMode
import com.talralor.genme.bean.IndexedEffect
import com.talralor.genme.bean.RemoveEffectBean
import com.talralor.genme.bean.convertPictureBean
import com.talralor.genme.bean.updateTimesOrZero
import com.talralor.genme.framework.R
import com.talralor.genme.helper.RecyclingPool
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.utils.PictureUtils
import com.talralor.genme.utils.network.NetworkStateHolder
import kotlin.math.min

open class BaseEffectTaskViewModel : BaseViewModel(), BaseAiEffectTask.TaskCallback {

    companion object {
        // 最大缓存数量
        private const val MAX_CACHE_SIZE = 10
    }

    /**
     * Set by checkResultCache when the widget yields parameters, and by startTask; saveResultCache
     * can only resume when this is non-null.
     */
    private var taskParam: StartTaskParam? = null
    private var taskWidget: BaseAiEffectTaskWidget? = null
    /**
     * Set only in onSuccess; until then cancel and onCleared do nothing, and saveResultCache
     * restarts the widget.
     */
    var taskId: String? = null
        private set

    /**
     * Each publish raises updateTimes by one, so observers can tell successive results apart even
     * when the clips are equal.
     */
    val resultLiveData = EffectLiveData<CompareClipParam>()
    val compareStateLiveData = EffectLiveData<CompareUiMode>(
        CompareUiMode(CompareMode.ONLY_ORI_VIDEO, false)
    )
    val progressLiveData = EffectLiveData<Int>()
    /**
     * Holds the error text, an optional confirm text, and either the failure's extCode or "101"
     * from showEraserError.
     */
    val tipsLiveData = EffectLiveData<Triple<String?, String?, String>>()
    val taskResultLiveData = EffectLiveData<Pair<BaseAiEffectTask.Result, JsonObject?>>()
    val cacheStateLiveData = EffectLiveData<Boolean>()
    val aiEffectParam = AiEffectParam()
    
    // 当前功能类型
    open val functionType: Int
        get() = aiEffectParam.functionType

    val compareMode: CompareMode
        get() = compareStateLiveData.value?.mode ?: CompareMode.ONLY_ORI_VIDEO

    /**
     * Covers function types 6 and 9, the same pair that getErrorTips gives the eraser error text.
     */
    val isEraserMode: Boolean
        get() = functionType == 6 || functionType == 9

    /**
     * The base side of every comparison; updateNewEffectBean publishes nothing while this is null.
     */
    var oldEffectBean: RemoveEffectBean? = null
        private set
    var newEffectBean: RemoveEffectBean? = null
        private set

    var cachedEffectBean: RemoveEffectBean? = null
        private set

    /**
     * Holds at most MAX_CACHE_SIZE (10) entries.
     */
    val recentEffects = RecyclingPool<IndexedEffect>(MAX_CACHE_SIZE)
    /**
     * Copied into each CompareClipParam as currentFunction; starts empty until setRequestTag
     * changes it.
     */
    private var requestTag: String? = ""

    /**
     * When false, initCache returns at once, with no cache lookup, no widget start and no error
     * tips.
     */
    private var cacheEnabled: Boolean = true

    /**
     * Must run before any cache check: without the widget, checkResultCache always takes the miss
     * path.
     */
    fun init(
        activity: FragmentActivity,
        callback: BaseAiEffectTaskWidget.TaskCallback,
        functionType: Int = 0,
        functionSubType: Int = 0,
        progressRequired: Boolean = true,
    ) {
        // progressRequired is set before observeViewModel runs, so the widget already has the flag
        // when it starts observing.
        taskWidget = BaseAiEffectTaskWidget(activity, callback).apply {
            this.progressRequired = progressRequired
            observeViewModel()
        }
        aiEffectParam.functionType = functionType
        aiEffectParam.functionSubType = functionSubType
    }

    fun handlePathForPicture(path: String, isAigcCheckMode: Boolean = false) {
        launchOnMain {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b(
                    "pathData-> path=$path"
                )
            }
            // If the picture info can't be read, the coroutine ends and nothing is published or
            // cached.
            val pathData = path.let {
                PictureUtils.getPictureInfo(it)
            } ?: return@launchOnMain
            val bean = pathData.convertPictureBean()
            // Both beans come from the same picture data, so the first comparison shows the
            // original picture on both sides.
            val newEffectBean = pathData.convertPictureBean()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b(
                    "AiEffectTaskViewModel handlePathForPicture" +
                            " width =  ${newEffectBean.width} height = ${newEffectBean.height}"
                )
            }
            applyEffectPair(bean, newEffectBean, CompareMode.ONLY_ORI_VIDEO)
            setCachedEffectBean(bean)
            // In check mode the pair is only shown: no cache lookup and no task start follow.
            if (!isAigcCheckMode) {
                initCache()
            }
        }
    }

    /**
     * Replaces only the old bean and runs the cache lookup again; the new bean and the clips stay
     * as they are unless the lookup hits.
     */
    private suspend fun reApplyEffectAgain(path: String) {
        val pathData = path.let {
            PictureUtils.getPictureInfo(it)
        } ?: return
        val bean = pathData.convertPictureBean()
        setOldEffectBean(bean)
        this.initCache()
    }

    suspend fun initCache() {
        if (!cacheEnabled) return
        checkResultCache({
            // The hit sets the compare's LiveData: on the main thread.
            launchOnMain {
                updateNewEffectBean(it, CompareMode.BOTH_VIDEO_AND_VIEW)
            }
        }, {
            // The widget's start touches the window: on the main thread.
            launchOnMain {
                // On a miss while offline, error tips are shown and the widget is not started.
                val isConnected = NetworkStateHolder.isConnected
                if (!isConnected) {
                    showEraserError()
                } else {
                    resetWidget()
                }
            }
        })
    }

    /**
     * function is the hit callback and function1 the miss callback; each call invokes exactly one
     * of them. A missing widget, missing start parameters or no cached entry all count as a miss.
     */
    suspend fun checkResultCache(function: (RemoveEffectBean) -> Unit = {}, function1: () -> Unit = {}) {
        val widget = taskWidget
        if (widget == null) {
            function1.invoke()
            return
        }

        // The parameters are stored even on a miss, so saveResultCache can resume with them later.
        val startTaskParam = widget.preGenerateStartTaskParam(0L)
        if (startTaskParam != null) {
            this.taskParam = startTaskParam
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("pathData-> path=${taskParam?.pathList}")
            }
            val taskKey = TaskManager.buildTaskKey(startTaskParam)
            val cacheResult = TaskManager.getCachedResult(taskKey)
            if (cacheResult != null) {
                function.invoke(cacheResult)
            } else {
                function1.invoke()
            }
        } else {
            function1.invoke()
        }
    }

    /**
     * Besides building the text, this resets the widget's changeAnother and cancelable flags;
     * offline it leaves them untouched. Example: type 8 with extCode "10026" sets changeAnother
     * true and cancelable false and returns the change-another message.
     */
    private fun getErrorTips(code: Int? = null, extCode: String? = ""): String {
        val isNoConnected = !NetworkStateHolder.isConnected
        val errorTips: String
        if (isNoConnected) {
            errorTips = getString(R.string.ai_photo_ai_effect_enhancing_no_net)
        } else {
            // Resetting both flags first keeps an earlier change-another failure from carrying
            // over to this one.
            taskWidget?.changeAnother = false
            taskWidget?.cancelable = true
            errorTips = when (functionType) {
                6,
                9 -> {
                    getString(R.string.ai_photo_ai_effect_eraser_error)
                }

                8 -> {
                    if (extCode == "10025" || extCode == "10026") {
                        taskWidget?.changeAnother = true
                        taskWidget?.cancelable = false
                        getString(R.string.gemix_failed_to_detect_your_photo_please_change_another_)
                    } else {
                        getString(R.string.gemix_removal_failed)
                    }
                }

                else -> {
                    getString(R.string.ai_photo_ai_effect_enhancing_error)
                }
            }
        }
        return errorTips
    }

    /**
     * Returns text only for type 8 with extCode "10025" or "10026", the same case where
     * getErrorTips asks for another photo; otherwise null.
     */
    private fun getConfirmTips(code: Int? = null, extCode: String? = ""): String? {
        var confirmTips: String? = null
        if (functionType == 8) {
            if (extCode == "10025" || extCode == "10026") {
                confirmTips = getString(R.string.gemix_change_another)
            }
        }
        return confirmTips
    }

    fun showEraserError() {
        // Sets the value directly, so this has to run on the main thread, as it does when called
        // from initCache.
        tipsLiveData.value = Triple(getErrorTips(), getConfirmTips(), "101")
    }


    /**
     * Publishes the old bean on both sides, which shows only the original picture.
     */
    fun reapplyCurrentEffect() {
        oldEffectBean?.let {
            updateNewEffectBean(it, CompareMode.ONLY_ORI_VIDEO)
        }
    }


    /**
     * Registers this view model as the task's callback, then keeps the parameters for a later
     * resume.
     */
    fun startTask(taskParam: StartTaskParam) {
        TaskManager.startTask(taskParam, this)
        this.taskParam = taskParam
    }

    fun resetWidget() {
        taskWidget?.startTask()
    }


    /**
     * Only the mode is compared: a call with the same mode but a different manual flag changes
     * nothing.
     */
    fun updateCompareUiMode(mode: CompareMode, manual: Boolean = false) {
        if (compareStateLiveData.value?.mode == mode) return
        compareStateLiveData.value = CompareUiMode(mode, manual)
    }

    fun applyEffectPair(
        oldEffectBean: RemoveEffectBean,
        newEffectBean: RemoveEffectBean,
        mode: CompareMode?
    ) {
        this.oldEffectBean = oldEffectBean
        this.newEffectBean = newEffectBean
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("AiEffectTaskViewModel", "old:$oldEffectBean,new:$newEffectBean")
        }
        // Both clips are cut to the shorter duration; for example, old 5000 and new 3000 make both
        // clips end at 3000.
        val targetTime = min(oldEffectBean.duration, newEffectBean.duration)
        val oldMediaClip = oldEffectBean.toMediaClip().apply {
            endTime = targetTime
        }
        val newMediaClip = newEffectBean.toMediaClip().apply {
            endTime = targetTime
            // The new clip takes the old clip's size, so the two sides line up even if the result
            // has other dimensions.
            width = oldMediaClip.width
            height = oldMediaClip.height
        }
        mode?.let { updateCompareUiMode(it) }
        // updateTimes counts from zero when there is no earlier value, so the first publish
        // carries 1.
        resultLiveData.value = CompareClipParam(
            oldClip = oldMediaClip,
            newClip = newMediaClip,
            updateTimes = (resultLiveData.value.updateTimesOrZero()) + 1,
            currentFunction = requestTag
        )
    }

    fun updateNewEffectBean(newEffectBean: RemoveEffectBean, mode: CompareMode?) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "AiEffectTaskViewModel",
                "updateNewEffectBean -> old:$oldEffectBean, new:$newEffectBean"
            )
        }
        val oldEffectBean = this.oldEffectBean ?: return
        applyEffectPair(oldEffectBean, newEffectBean, mode)
    }

    /**
     * Only records the taskId, which cancel, onCleared and saveResultCache rely on later.
     */
    override fun onSuccess(taskId: String, originalList: List<RemoveEffectBean>) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("AiEffectTaskViewModel", "aigc before start taskId = $taskId")
        }
        this.taskId = taskId
    }

    override fun onProgress(taskId: String, progress: Int) {
        progressLiveData.post(progress)
    }

    override fun onResult(
        taskId: String,
        result: BaseAiEffectTask.Result,
        jsonObject: JsonObject?
    ) {
        // Only the first effect is cached, keyed by taskId; an empty list caches nothing but still
        // sends progress 100 and the result.
        val firstResult = result.effectList.firstOrNull()
        if (firstResult != null) {
            TaskManager.addResultCache(taskId, firstResult)
        }
        // The task calls back from its IO coroutine: post to the main thread.
        progressLiveData.post(100)
        taskResultLiveData.post(Pair(result, jsonObject))
    }

    override fun onFailed(taskId: String, code: Int, extCode: String, errorMsg: String) {
        // Failures with code 4 are not sent to the tracker, but they still produce tips.
        if (4 != code) {
            reportAigcEvent(code, errorMsg, extCode)
        }
        tipsLiveData.post(Triple(getErrorTips(code, extCode), getConfirmTips(code, extCode), extCode))
    }

    private fun reportAigcEvent(code: Int, message: String, extCode: String) {
        val businessType = aiEffectParam.functionType
        val key = aiEffectParam.functionSubType
        // Type 3 is reported only with subtype 8; any other combination maps to an empty name and
        // is not reported.
        val type  = when (businessType) {
            3 -> {
                if (key == 8) {
                    "enhance"
                } else {
                    ""
                }
            }
            6 -> {
                "remove"
            }
            9 -> {
                "super_remove"
            }
            10 -> {
                "muscles"
            }
            else -> {
                ""
            }
        }
        if (type.isNotEmpty()) {
            AiEffectTracker.reportApplyFail(
                function = type,
                errorCode = code,
                errorMsg = message
            )
        }
    }


    /**
     * Removes this view model as a callback so TaskManager stops calling it, but only if a taskId
     * was ever received.
     */
    override fun onCleared() {
        super.onCleared()
        taskId?.let {
            TaskManager.removeCallback(it, this)
        }
    }

    fun cancel() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("AiEffectTaskViewModel", "cancel")
        }
        taskId?.let {
            TaskManager.cancelTask(it)
        }
    }

    /**
     * Releases the widget but keeps the reference, so resetWidget calls it again afterwards.
     */
    fun pauseTask() {
        taskWidget?.release()
    }

    /**
     * Resumes the recorded task; if either the taskId or the parameters are missing, it restarts
     * through the widget instead and reports nothing.
     */
    fun saveResultCache() {
        if (this.taskId == null || taskParam == null) {
            resetWidget()
            return
        }
        AiEffectTracker.markStartTime()
        // 上报开始
        AiEffectTracker.reportFunctionStart(functionType)
        taskParam.let {
            // Writes the current taskId into the stored parameters before handing them to
            // TaskManager.
            it?.taskId = this.taskId.toString()
            TaskManager.resumeTask(it!!)
        }
    }

    fun setCacheEnabled(enabled: Boolean){
        cacheEnabled = enabled
    }

    fun setOldEffectBean(bean: RemoveEffectBean?) {
        this.oldEffectBean = bean
    }

    /**
     * Sets the value directly, so this must run on the main thread.
     */
    fun setCachedEffectBean(oldEffectBean: RemoveEffectBean) {
        cachedEffectBean = oldEffectBean
        cacheStateLiveData.value = true
    }

    /**
     * Changes which error texts getErrorTips chooses and which name reportAigcEvent sends for
     * later failures.
     */
    fun setFunctionTypes(functionType: Int, functionSubType: Int) {
        aiEffectParam.functionType = functionType
        aiEffectParam.functionSubType = functionSubType
    }
    fun setRequestTag(requestTag: String?) {
        this.requestTag = requestTag
    }
}
