/*
 * Holds the state of one image-expand session and runs the AIGC job that fills the added border.
 * The caller supplies the original bitmap and file path, then picks a type through setCurrentType
 * and, for non-equal types, edge ratios through updatePreview. Next it calls startExpand, which
 * compresses the picture, builds the request and starts the task with taskCallback registered. The
 * callback's success path leads to onAigcSuccess, which turns the downloaded file into a result
 * entry kept in aiExpandResult and the two result lists. Progress and outcome go to the caller
 * through loadingData, resultPathData and resultData.
 */
package com.talralor.genme.edit.expand

import analytics2.AiExpandAnalytics
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renvozo.aigckit.base.AIGCTaskManager
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.bean.AIGCTaskDownloadInfo
import com.renvozo.aigckit.base.task.AIGCEffectTask
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AiEffectDownloadHelper
import com.talralor.genme.aigc.AigcParamHelper
import com.talralor.genme.aigc.task.AigcBaseEffectTaskCallback
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.AIGCExtendExtraDataBean
import com.talralor.genme.bean.AIGCTaskData
import com.talralor.genme.bean.toMediaInfos
import com.talralor.genme.bean.toTaskData
import com.talralor.genme.edit.bean.AiExpandAigcParameter
import com.talralor.genme.edit.bean.AiExpandAigcParameterChild
import com.talralor.genme.edit.bean.AiExpandRatio
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandPreviewData
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandRatio
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandTask
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandType
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandType.ExpandTypeValidator.isCustomScale
import com.talralor.genme.edit.widget.expandview.entity.ScreenFreeExpandEditData
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.subscribe.CommonPayBean
import com.talralor.genme.utils.BitmapUtils
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.utils.PictureUtils
import com.talralor.genme.utils.network.NetworkStateHolder
import livedata.EffectLiveData
import app.prefs.AppConfigStore
import analytics4.AiEffectTracker

class ExpandViewModel : BaseViewModel() {

    companion object {
        /**
         * Declared in the companion object, so every ExpandViewModel shares this one instance.
         */
        val defaultPayBean = CommonPayBean(permissionType = 12, isFunction = true)
    }

    /**
     * This string is set from outside through setRequestId and travels with each task inside
     * AIGCExtendExtraDataBean; it is unrelated to the Int requestId that notifyResult posts.
     */
    private var requestId: String? = null

    // 当前扩图的范围
    var expandRect: RectF = RectF(0f, 0f, 0f, 0f)

    // 第一张等比未扩展的预览图
    private var equalScalePreview: ScreenExpandPreviewData? = null

    // 第一张不等比未扩展的预览图
    private var freeScalePreview: ScreenExpandPreviewData? = null

    // 当前选择的输出尺寸类型：不等比 / 等比
    private var currentType: ScreenExpandPreviewData? = null

    // 当前选择的等比档位标签（SparseArray 的 value）
    private var currentLevel: String = "125%"

    // 提交给 AIGC 任务的图片路径
    var paths: List<String> = mutableListOf()

    // 当前 AIGC 任务的 ID
    private var currentTaskId: String? = null

    // 当前 AIGC 任务数据
    private var taskBean: AIGCTaskBean? = null

    // 各种扩展结果的数据集合
    private val equalResultList by lazy { mutableListOf<ScreenExpandPreviewData>() }        // 所有等比扩展结果
    private val freeResultList by lazy { mutableListOf<ScreenExpandPreviewData>() }         // 所有不等比扩展结果
    /**
     * Keys are the type string, except for "EQUALSCALECUSTOM", which gets its level appended:
     * level 2 gives "EQUALSCALECUSTOM2". So there is one result per equal-scale level but only one
     * per other type.
     */
    private val aiExpandResult by lazy { mutableMapOf<String, ScreenExpandTask>() }         // 所有类型的 AI 扩图任务
    /**
     * updatePreview keeps at most one entry per type here; getFreeRatioTask adds an empty entry
     * when none exists.
     */
    private val freeRatioTasks = mutableListOf<ScreenFreeExpandEditData>()                  // 自由比例编辑数据

    // 等比档位标签
    val mEqualExpandLevel: SparseArray<String> by lazy {
        // Keys 0 to 4 line up with mEqualExpandRatio, so a level index picks both its label and
        // its multiplier.
        SparseArray<String>().apply {
            put(0, "100%")
            put(1, "125%")
            put(2, "150%")
            put(3, "175%")
            put(4, "200%")
        }
    }

    // 可选的扩图比例
    val freedomRatioList by lazy {
        listOf(
            ScreenExpandRatio.EQUAL_SCALE,
            ScreenExpandRatio.FREE,
            ScreenExpandRatio.RATIO_9_16,
            ScreenExpandRatio.RATIO_4_5,
            ScreenExpandRatio.RATIO_1_1,
            ScreenExpandRatio.WALLER_PAPER,
            ScreenExpandRatio.RATIO_3_4,
            ScreenExpandRatio.RATIO_16_9
        )
    }

    // 等比档位对应的真实倍率
    val mEqualExpandRatio: SparseArray<Float> by lazy {
        // Each value is the total size multiplier. The request sends (rate - 1) / 2 per side, so
        // 1.5 becomes 0.25 on each edge.
        SparseArray<Float>().apply {
            put(0, 1.0F)
            put(1, 1.25F)
            put(2, 1.5F)
            put(3, 1.75F)
            put(4, 2.0F)
        }
    }

    // 扩图完成的类型
    private val resultPathData = EffectLiveData<String>()

    // loading 状态
    private val loadingData = EffectLiveData<Boolean>()

    // 扩图结束通知：Pair<结果码, 标志位>
    private val resultData = EffectLiveData<Pair<Int?, Boolean>>()

    // key -> 是否已有扩图结果
    private val onceOwnedResult by lazy { mutableMapOf<String, Boolean>() }

    // 统一的任务回调
    private val taskCallback = object : AigcBaseEffectTaskCallback() {
        // Reads the output path from the stored taskBean rather than from the result argument. If
        // that is empty, reportResult posts resultData (1, false) and ends loading.
        override fun onSuccess(
            taskId: String,
            result: AIGCEffectTask.MediaResult,
            response: JsonObject?,
            model: MtAigcResponse?
        ) {
            super.onSuccess(taskId, result, response, model)
            val imageUrls = taskBean?.firstEffectFilePath()
            if (imageUrls.isNullOrEmpty()) {
                reportResult(
                    screenExpandType = previewData?.screenExpandType,
                    errorCode = 4,
                    errorExtMsg = "imageUrls is empty or null",
                    errorMsg = "0",
                    retCode = 1
                )
                return
            }
            // Saves the id of the task that just succeeded under the "ai_image_expand" key of
            // AppConfigStore.
            this@ExpandViewModel.currentTaskId?.let { taskId ->
                AppConfigStore.setTaskId("ai_image_expand", taskId)
            }
            // Passes the type of the previewData that was submitted, and onAigcSuccess drops it if
            // the user has switched currentType in the meantime.
            this@ExpandViewModel.onAigcSuccess(this@ExpandViewModel.previewData?.screenExpandType, this@ExpandViewModel.taskBean)
        }

        override fun onDownloadStart(taskId: String, url: String, urls: List<String>, infos: List<AIGCTaskDownloadInfo>?) {
            super.onDownloadStart(taskId, url, urls, infos)
            AiEffectTracker.markFillStart()
        }

        // An errorCode of "-1" sets free, which skips the failure report and posts resultData (1,
        // true) instead of (1, false).
        override fun onFailed(
            taskId: String,
            errorCode: String,
            subCode: String?,
            errorMsg: String,
            domain: String,
            response: JsonObject?,
            model: MtAigcResponse?,
            taskParams: Map<String, String>?
        ) {
            super.onFailed(taskId, errorCode, subCode, errorMsg, domain, response, model, taskParams)
            reportResult(
                screenExpandType = previewData?.screenExpandType,
                errorCode = 4,
                errorExtMsg = errorMsg,
                errorMsg = errorCode,
                retCode = 1,
                free = errorCode == "-1"
            )
        }
    }

    // loading 状态
    fun getLoadingData(): EffectLiveData<Boolean> = loadingData

    // 扩图完成的类型
    fun getResultPathData(): EffectLiveData<String> = resultPathData

    // 扩图结束通知：Pair<结果码, 标志位>
    fun getResultData(): EffectLiveData<Pair<Int?, Boolean>> = resultData

    // 等比档位标签，例如：SparseArray{0=100%, 1=125%, ...}
    fun getEqualExpandLevels(): SparseArray<String> = mEqualExpandLevel

    /**
     * With currentLevel at its starting "125%", this returns 1.
     */
    fun getEqualLevelIndex(): Int = getCurrentLevelIndex()

    // 所有等比扩图结果
    fun getEqualResults(): MutableList<ScreenExpandPreviewData> = equalResultList

    // 所有不等比扩图结果
    fun getFreeResults(): MutableList<ScreenExpandPreviewData> = freeResultList

    private var previewData: ScreenExpandPreviewData? = null

    // 当前会话的原始图片 path
    private var imagePath: String? = null
    private var originalBitmap: Bitmap? = null

    /**
     * Must be set before getOrCreatePreview is called, which returns null without it. Previews
     * that are already cached keep the bitmap they were built with.
     */
    fun setOriginalBitmap(oriBitmap: Bitmap?) {
        originalBitmap = oriBitmap
    }

    fun setPreviewData(data: ScreenExpandPreviewData?) {
        previewData = data
    }

    fun getPreviewData(): ScreenExpandPreviewData? {
        return previewData
    }

    fun getImagePath(): String? {
        return imagePath
    }

    fun setImagePath(path: String?) {
        imagePath = path
    }

    /**
     * 根据类型创建 / 获取第一张预览图
     * - EQUALSCALECUSTOM：等比大图
     * - 其它：不等比大图
     */
    fun getOrCreatePreview(@ScreenExpandType type: String): ScreenExpandPreviewData? {
        // Only two previews are cached: one for "EQUALSCALECUSTOM" and one shared by every other
        // type. Switching from one ratio type to another returns the same object, and callers then
        // overwrite its screenExpandType.
        val oriBitmap = originalBitmap ?: return null
        return if (type == "EQUALSCALECUSTOM") {
            if (equalScalePreview == null) {
                // Starts at level 1 with the full multiplier 1.25f, matching index 1 of
                // mEqualExpandRatio.
                equalScalePreview = ScreenExpandPreviewData(
                    type,
                    previewBitmap = oriBitmap,
                    previewImageWidth = oriBitmap.width,
                    previewImageHeight = oriBitmap.height,
                    equalScaleLevel = 1,
                    equalScaleRate = 1.25f
                )
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c("ExpandViewModel", "oriBitmap.width = ${oriBitmap.width} height = ${oriBitmap.height}")
                }
            }
            equalScalePreview
        } else {
            if (freeScalePreview == null) {
                freeScalePreview = ScreenExpandPreviewData(
                    screenExpandType = type,
                    previewBitmap = oriBitmap,
                    previewImageWidth = oriBitmap.width,
                    previewImageHeight = oriBitmap.height
                )
            }
            freeScalePreview
        }
    }


    /**
     * Posts loading first; every early exit goes through notifyResult, which clears it again.
     * Codes posted to resultData are null for a missing path, picture, compressed file or params,
     * 2 when offline, and 3 when the preview does not match currentType.
     */
    fun startExpand(type: String) {
        loadingData.postValue(true)
        val path = imagePath ?: run {
            notifyResult()
            return
        }
        launchOnMain {
            val pictureInfo = PictureUtils.getPictureInfo(path) ?: run {
                this@ExpandViewModel.notifyResult()
                return@launchOnMain
            }
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("ExpandViewModel", "startAigc-> pathSize=${this@ExpandViewModel.paths.size}")
            }
            // Replaces paths with a copy whose long side is limited to 1920 px, written under a
            // new expand-image path; this list becomes the task input.
            this@ExpandViewModel.paths = BitmapUtils.compressPictures(
                listOf(pictureInfo),
                AiEffectDownloadHelper.newExpandImagePath(),
                "MAX_PX_LIMIT_LONG" to 1920
            )
            if (this@ExpandViewModel.paths.isEmpty()) {
                this@ExpandViewModel.notifyResult()
                return@launchOnMain
            }

            if (!NetworkStateHolder.isNetworkConnected(BaseApplication.getApplication())) {
                this@ExpandViewModel.notifyResult(requestId = 2)
                return@launchOnMain
            }

            this@ExpandViewModel.previewData = this@ExpandViewModel.getOrCreatePreview(type = type)
            // setCurrentType must have been called for a type in the same category. previewData
            // and currentType both come from getOrCreatePreview, so they compare unequal when the
            // categories differ and the run stops with code 3.
            if (this@ExpandViewModel.previewData != this@ExpandViewModel.currentType || this@ExpandViewModel.previewData == null) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c("ExpandViewModel", "startExpand previewDataType != currentType")
                }
                this@ExpandViewModel.notifyResult(requestId = 3)
                return@launchOnMain
            }

            // Starts the analytics timer before the request is built, so the time to build the
            // request is counted in the measured duration.
            AiEffectTracker.markStartTime()
            AiEffectTracker.reportEffectStart(
                function = "ai_expand",
                expandRatio = AiExpandAnalytics.expandRatio,
                fillMode = AiExpandAnalytics.mode
            )
            val expandData = this@ExpandViewModel.previewData
            val params = if (expandData != null) {
                val expandType = expandData.screenExpandType
                val isEqualScale = expandType.isCustomScale()
                val child = if (isEqualScale) {
                    // Equal scale sends one ratio for all edges: with the default rate 1.25 that
                    // is 0.125 per side. The free-scale branch below sends four separate edge
                    // values instead.
                    AiExpandAigcParameterChild(rspMediaType = "url", expand_ratio = (expandData.equalScaleRate - 1) / 2, free_expand_ratio = null)
                } else {
                    // --- 不等比的话需要传四边的扩展比例 ---
                    AiExpandAigcParameterChild(
                        rspMediaType = "url",
                        expand_ratio = null,
                        free_expand_ratio = AiExpandRatio(
                            left = expandData.expandRatio?.left,
                            top = expandData.expandRatio?.top,
                            right = expandData.expandRatio?.right,
                            bottom = expandData.expandRatio?.bottom
                        )
                    )
                }
                // The parameter object is serialized with a fresh Gson and stored as aigc_params.
                // If the helper returns no base params for "ai_image_expand", params stays null
                // and the run stops below.
                val aigcParams = Gson().toJson(AiExpandAigcParameter(aigcParameterChild = child))
                AigcParamHelper.requestAigcSdkParams("ai_image_expand")?.also { it.aigc_params = aigcParams }
            } else {
                null
            }
            val aigcDataKey = "ai_image_expand"
            // Carries the level of currentType, the string requestId, the fill mode and the four
            // edges of expandRect along with the task.
            val extendExtraDataBean = AIGCExtendExtraDataBean(
                this@ExpandViewModel.currentType?.equalScaleLevel,
                this@ExpandViewModel.requestId,
                AiExpandAnalytics.mode,
                this@ExpandViewModel.expandRect.left,
                this@ExpandViewModel.expandRect.top,
                this@ExpandViewModel.expandRect.right,
                this@ExpandViewModel.expandRect.bottom
            )
            // Without params there is no task data, so the caller gets resultData (null, false).
            val taskData: AIGCTaskData = params?.toTaskData(functionKey = aigcDataKey, extraData = extendExtraDataBean) ?: run {
                this@ExpandViewModel.notifyResult()
                return@launchOnMain
            }
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.g("ExpandViewModel", "startAigc-> aigcKey=$aigcDataKey path=${this@ExpandViewModel.paths.getOrNull(0)}")
            }
            val inputs = this@ExpandViewModel.paths.toMediaInfos()
            val algoInputs: MutableMap<String, String> = mutableMapOf()
            val effectAlgoString = GsonManager.getGson().toJson(taskData)
            // Stored in the field so that taskCallback, startAigc, cancelExpand and cancelAigcTask
            // all work on this same task.
            this@ExpandViewModel.taskBean = AIGCTaskManager.createTaskBean(
                aigcDataKey, inputs, 0L, null,
                effectAlgoString, algoInputs, aigcDataKey
            )
            this@ExpandViewModel.startAigc()
        }
    }

    // 通知扩图完成的类型，并结束 loading
    private fun setResultPath(path: String) {
        // Posts the expand type string, not the file path; the result itself is read through
        // getExpandTaskByType or the result lists.
        resultPathData.postValue(path)
        loadingData.postValue(false)
    }

    /**
     * Always clears loading along with the result. ok is true only on the reportResult path where
     * free is set.
     */
    private fun notifyResult(requestId: Int? = null, ok: Boolean = false) {
        loadingData.postValue(false)
        resultData.postValue(Pair(requestId, ok))
    }

    /**
     * Does nothing when no taskBean exists. Otherwise it records the task id, which onSuccess
     * later writes to AppConfigStore.
     */
    fun startAigc() {
        this@ExpandViewModel.taskBean?.let {
            this@ExpandViewModel.currentTaskId = it.taskId
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("ExpandViewModel", "startAigc-> currentTaskId=${this@ExpandViewModel.currentTaskId}")
            }
            // Registers taskCallback, so results arrive in onSuccess, onDownloadStart or onFailed above.
            AIGCTaskManager.startTask(it, true, callback = this@ExpandViewModel.taskCallback)
        }
    }

    /**
     * Because non-equal types share one cached preview, this retags that shared object with the
     * new type.
     */
    fun setCurrentType(type: String) {
        this.currentType = this@ExpandViewModel.getOrCreatePreview(type)
        this.currentType?.screenExpandType = type
    }

    /**
     * Only detaches the callback, so no late result reaches a cleared model. Deleting the task is
     * done by cancelExpand.
     */
    override fun onCleared() {
        super.onCleared()
        cancelAigcTask()
    }

    /**
     * 更新当前类型的扩图区域
     */
    fun updatePreview(type: String, expandRatio: RectF?) {
        // previewData and currentType can be the same cached object, so setting the ratio here can
        // also change currentType.
        this@ExpandViewModel.previewData = this@ExpandViewModel.getOrCreatePreview(type)
        this@ExpandViewModel.previewData?.expandRatio = expandRatio
        this@ExpandViewModel.currentType?.screenExpandType = type
        if (expandRatio != null) {
            // Each non-null ratio replaces the existing entries for the type.
            this@ExpandViewModel.freeRatioTasks.removeAll { it.type == type }
            this@ExpandViewModel.freeRatioTasks.add(ScreenFreeExpandEditData(type, expandRatio = expandRatio))
        }
        // Null is written too, which clears the ratio on currentType while leaving freeRatioTasks
        // unchanged.
        this@ExpandViewModel.currentType?.expandRatio = expandRatio
    }

    // 扩图上报
    fun reportResult(
        screenExpandType: String?, errorCode: Int, errorExtMsg: String?, errorMsg: String?,
        retCode: Int? = null, free: Boolean = false
    ) {
        // A free result skips the failure report but still ends loading through notifyResult.
        if (!free) {
            AiEffectTracker.reportApplyFail(
                function = "ai_expand",
                errorCode = errorCode,
                errorMsg = errorExtMsg ?: "",
                fillMode = AiExpandAnalytics.mode,
                expandRatio = AiExpandAnalytics.expandRatio
            )
        }
        this@ExpandViewModel.currentType?.let { expandData ->
            val expandType = expandData.screenExpandType
            val isEqualScale = expandType.isCustomScale()
            val ai_expand_scale = if (isEqualScale) {
                // 去掉 %
                val ratioString = this@ExpandViewModel.getEqualExpandLevels().get(expandData.equalScaleLevel) ?: ""
                strFormatExpansionCoefficient(ratioString)
            } else {
                expandType
            }
        }
        this@ExpandViewModel.notifyResult(requestId = retCode, ok = free)
    }

    /**
     * Removes only the first "%": "125%" becomes "125", and a string without "%" is returned
     * unchanged.
     */
    private fun strFormatExpansionCoefficient(str: String): String {
        var result = str
        if (result.contains("%")) {
            val index = result.indexOf("%")
            result = result.removeRange(index, index + 1)
        }
        return result
    }

    // 根据 key 查询某个扩图任务
    fun getExpandTaskByType(type: String, level: Int = -1): ScreenExpandTask? {
        // For the equal type the level is part of the key, so the level must match the one stored
        // by putExpandTask; for other types the level is ignored.
        return this@ExpandViewModel.aiExpandResult[
            if (type == "EQUALSCALECUSTOM") "$type$level" else type
        ]
    }

    /**
     * Calling this on a type with no entry creates an empty entry and adds it, so it changes
     * freeRatioTasks as well as reading it.
     */
    fun getFreeRatioTask(@ScreenExpandType type: String): ScreenFreeExpandEditData {
        this@ExpandViewModel.freeRatioTasks.forEach { task ->
            if (task.type == type) return task
        }
        val task = ScreenFreeExpandEditData(type)
        this@ExpandViewModel.freeRatioTasks.add(task)
        return task
    }

    // 通过等比档位 index 获取档位 label
    fun getLevelLabel(level: Int): String {
        // level must be one of the keys 0 to 4 of mEqualExpandLevel.
        return this@ExpandViewModel.mEqualExpandLevel.get(level)
    }

    // 当前等比档位 index
    fun getCurrentLevelIndex(): Int = indexOfLevel(currentLevel)

    // 移除某个类型的自由比例编辑数据
    fun removeFreeRatio(type: String) {
        // Removes only the first match, which is enough because updatePreview keeps one entry per
        // type.
        val itExpandEditData = this@ExpandViewModel.freeRatioTasks.firstOrNull { task ->
            task.type == type
        }

        itExpandEditData?.let {
            this@ExpandViewModel.freeRatioTasks.remove(it)
        }
    }

    // 把扩图结果信息加入集合中
    private fun putExpandTask(screenExpandPreviewData: ScreenExpandPreviewData?) {
        // Replaces any earlier result under the same key: the old previewData is removed from both
        // lists and the old task released before the new one is added.
        if (screenExpandPreviewData == null) return

        val expandType = screenExpandPreviewData.screenExpandType
        val isEqualScale = expandType == "EQUALSCALECUSTOM"
        var level = -1
        var expandRatio: RectF? = null

        val key: String = if (isEqualScale) {
            level = screenExpandPreviewData.equalScaleLevel
            "$expandType$level"
        } else {
            expandRatio = screenExpandPreviewData.expandRatio
            expandType
        }

        val curTask = this@ExpandViewModel.aiExpandResult[key]
        if (curTask != null) {
            curTask.previewData?.let { aigcBitmap ->
                this@ExpandViewModel.equalResultList.remove(aigcBitmap)
                this@ExpandViewModel.freeResultList.remove(aigcBitmap)
            }
            curTask.release()
        }

        if (expandType == "EQUALSCALECUSTOM") {
            this@ExpandViewModel.equalResultList.add(screenExpandPreviewData)
        } else {
            this@ExpandViewModel.freeResultList.add(screenExpandPreviewData)
        }
        // The free-type entry keeps level -1, and the equal-type entry keeps a null expandRatio.
        this@ExpandViewModel.aiExpandResult[key] = ScreenExpandTask(expandType, level, ScreenExpandRatio.fromType(expandType), expandRatio).apply {
            this.previewData = screenExpandPreviewData
        }
        // This flag is never reset, even when removeExpandTask drops the entry under the same key.
        this@ExpandViewModel.onceOwnedResult[key] = true
    }

    // 指定等比档位的倍率
    fun getEqualRatio(level: Int): Float = mEqualExpandRatio.get(level)

    // 创建不等比的扩图结果数据
    private fun createFreeExpandData(downloadPath: String, imageWidth: Int, measureHeight: Int): ScreenExpandPreviewData? {
        // The edge ratios come from freeRatioTasks for the current type, not from currentType's
        // own expandRatio.
        val type = this@ExpandViewModel.currentType ?: return null
        return if (type.screenExpandType != "EQUALSCALECUSTOM") {
            val freeTask = this@ExpandViewModel.getFreeRatioTask(type = type.screenExpandType)
            ScreenExpandPreviewData(
                screenExpandType = type.screenExpandType,
                resultFilePath = downloadPath,
                previewImageWidth = imageWidth,
                previewImageHeight = measureHeight,
                expandRatio = freeTask.expandRatio
            )
        } else {
            null
        }
    }

    // 创建等比的扩图结果数据
    private fun createEqualExpandData(downloadPath: String, imageWidth: Int, imageHeight: Int): ScreenExpandPreviewData? {
        // Returns null unless currentType is the equal type, so putExpandTask then does nothing.
        val type = this@ExpandViewModel.currentType ?: return null
        return if (type.screenExpandType == "EQUALSCALECUSTOM") ScreenExpandPreviewData(
            screenExpandType = "EQUALSCALECUSTOM",
            // 扩图结果图片的 path
            resultFilePath = downloadPath,
            previewImageWidth = imageWidth,
            previewImageHeight = imageHeight,
            // 当前扩图的等比档位
            equalScaleLevel = type.equalScaleLevel,
            // 每边的扩展比例
            equalScaleRate = (this@ExpandViewModel.getEqualRatio(type.equalScaleLevel) - 1) / 2f
        ) else {
            null
        }
    }

    // 扩图结束 拿到 AI 的预览图结果后赋值展示，并且记录存在了哪个部分
    fun onAigcSuccess(type: String?, taskBean: AIGCTaskBean?) {
        // Both the taskBean and the current type must match. A result for a type the user has left
        // ends as resultData (null, false).
        if (taskBean != null && type == this@ExpandViewModel.currentType?.screenExpandType) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("ExpandViewModel", "aiExpandTask==>onSuccess. type = $type , currentTaskBean = $taskBean")
            }
            val path: String? = taskBean.firstEffectFilePath()
            val itExpandPreview = this@ExpandViewModel.currentType
            if (itExpandPreview != null && path != null) {
                // Builds the result on the main thread. setResultPath uses postValue, so it can
                // be called from here.
                launchOnMain {
                    val isEqualScale = itExpandPreview.screenExpandType.isCustomScale()
                    // A missing size is stored as 0 × 0.
                    val width = taskBean.mediaWidth ?: 0
                    val height = taskBean.mediaHeight ?: 0
                    val newData = if (isEqualScale) {
                        // 等比大图的扩展结果
                        createEqualExpandData(path, width, height)
                    } else {
                        // 不等比大图的扩展结果
                        createFreeExpandData(path, width, height)
                    }
                    // The entry is stored before the type is posted, so an observer that reacts to
                    // resultPathData can already find it.
                    putExpandTask(newData)
                    this@ExpandViewModel.setResultPath(itExpandPreview.screenExpandType)
                }
                return
            }
            this@ExpandViewModel.notifyResult()
            return
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("ExpandViewModel", "aiExpandTask==>onSuccess. type = $type , imageUrls = null")
        }
        this@ExpandViewModel.notifyResult(requestId = null, ok = false)
    }

    // 移除当前扩图结果记录
    fun removeExpandTask(screenExpandPreviewData: ScreenExpandPreviewData?) {
        // Builds the same key that putExpandTask uses, then releases that task and removes its
        // preview from both lists.
        if (screenExpandPreviewData == null) return
        var expandType: String = screenExpandPreviewData.screenExpandType
        // 等比的 key 需要带上档位
        val isEqualScale = expandType == "EQUALSCALECUSTOM"
        if (isEqualScale) {
            expandType += screenExpandPreviewData.equalScaleLevel
        }

        val removeExpandTask = this@ExpandViewModel.aiExpandResult[expandType]
        removeExpandTask?.previewData?.let { bitmap ->
            this@ExpandViewModel.equalResultList.remove(bitmap)
            this@ExpandViewModel.freeResultList.remove(bitmap)
        }
        removeExpandTask?.release()
        this@ExpandViewModel.aiExpandResult.remove(expandType)
    }

    // 根据档位 label 查找档位 index
    fun indexOfLevel(value: String): Int {
        // The level label is looked up by value: "150%" is at position 2, whose key is 2; an
        // unknown label gives -1.
        val pos = this@ExpandViewModel.mEqualExpandLevel.indexOfValue(value)
        return if (pos != -1) {
            this@ExpandViewModel.mEqualExpandLevel.keyAt(pos)
        } else -1
    }

    // 当前扩图展示的文字
    fun getCurrentLevel(): String {
        return currentLevel
    }

    /**
     * Stores the full multiplier: pos 3 gives 1.75, which startExpand later sends as (1.75 - 1) /
     * 2 = 0.375 per side.
     */
    fun setEqualScaleLevel(pos: Int) {
        this@ExpandViewModel.currentType?.equalScaleLevel = pos
        val scale = this@ExpandViewModel.getEqualRatio(pos)
        this@ExpandViewModel.currentType?.equalScaleRate = scale
    }

    // 获取 requestId
    fun getRequestId(): String? {
        return requestId
    }

    fun setRequestId(requestId: String?) {
        this.requestId = requestId
    }

    // 设置当前 taskBean
    fun setTaskBean(taskBean: AIGCTaskBean?) {
        this.taskBean = taskBean
    }

    // 获取当前的 taskBean
    fun getTaskBean(): AIGCTaskBean? {
        return taskBean
    }

    // 获取当前 AIGC 任务的 ID
    fun getCurrentTaskId(): String? {
        return currentTaskId
    }

    /**
     * Unregisters the callback before deleting the task, so the deletion produces no callback
     * here.
     */
    fun cancelExpand() {
        cancelAigcTask()
        val currentTaskBean = this@ExpandViewModel.taskBean ?: return
        AIGCTaskManager.deleteTask(currentTaskBean.taskId, true)
    }

    /**
     * Needs a stored taskBean; before startExpand has built one, this returns without doing
     * anything.
     */
    fun cancelAigcTask() {
        val currentTaskBean = this@ExpandViewModel.taskBean ?: return
        AIGCTaskManager.unregisterCallback(currentTaskBean.taskId, this@ExpandViewModel.taskCallback)
    }

    // 取消任务
    fun cancel() {
        // Same as cancelExpand: the callback is detached and the current task deleted.
        cancelExpand()
    }
}
