/*
 * Drives an AI filter result page: it keeps the chosen filter bean and source image paths, builds
 * an original-versus-result comparison from picture info, and starts or reuses a generation task
 * through AiFilterTaskManager. handleAiEffectData stores the bean and paths, refreshes sdkParams,
 * then checks the result cache. A hit goes to updateNewEffectBean and a miss either posts an error
 * tip (offline) or reports usage and asks the widget to start the task. showWidget has to run
 * first: it creates the widget that startTask needs and, through applyEffectByPahInOriMode, sets
 * the oldEffect that updateNewEffectBean returns early without. Task callbacks (progress, failure,
 * result) come back as LiveData posts that the page observes.
 */
package com.talralor.genme.aigc

import livedata.EffectLiveData
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import analytics4.AiEffectTracker
import app.res.ResourceUtils
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit.CompareMode
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AiFilterEffectTask.Result as EffectResult
import com.talralor.genme.aigc.AigcSdkParamsApi.AigcSdkParams
import com.talralor.genme.aigc.task.AiFilterEffectTaskWidget
import com.talralor.genme.aigc.task.AiFilterTaskManager
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.CompareClipParam
import com.talralor.genme.bean.CompareUiMode
import com.talralor.genme.bean.RemoveEffectBean
import com.talralor.genme.bean.convertPictureBean
import com.talralor.genme.bean.updateTimesOrZero
import com.talralor.genme.framework.R
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.room.entity.AiFilterBean
import com.talralor.genme.utils.AppFileUtils
import com.talralor.genme.utils.ImageFileUtils
import com.talralor.genme.utils.PictureUtils
import com.talralor.genme.utils.network.NetworkStateHolder

/**
 * 修复预览页入口的 ViewModel in ai filter page.
 **/
open class AiFilterEffectTaskViewModel : BaseViewModel(), AiFilterEffectTask.AiFilterCallback {
    companion object {
        private const val TAG = "AiEffectTaskViewModel"
    }

    /**
     * Its id is the cache key and tracking material id, and its number and dimension pick the
     * compare mode and how many source paths are sent.
     */
    private var filterBean: AiFilterBean? = null
    /**
     * oriPaths is set by applyEffectByPahInOriMode and pathList by setAiFilterBean; applySdkParams
     * may trim both to their first entry.
     */
    private var oriPaths: ArrayList<String>? = null
    private var pathList: ArrayList<String>? = null
    /**
     * Filled by cacheEffectParams and handed to the widget's startTask in reportAiFilterUsage.
     */
    private var sdkParams: AigcSdkParams? = null
    private val compareStateLiveData = EffectLiveData<CompareClipParam>()
    /**
     * Starts as ONLY_ORI_VIDEO with the flag false, the same default getCompareMode falls back to.
     */
    private val compareModeLiveData =
        EffectLiveData(CompareUiMode(CompareMode.ONLY_ORI_VIDEO, false))

    /**
     * Null until onSuccess records a task id, so cancelTask and onCleared do nothing before then.
     */
    private var currentTaskId: String? = null
    /**
     * Last pair passed to applyCompareData; newEffect's path is what save writes to the gallery.
     */
    private var oldEffect: RemoveEffectBean? = null
    private var newEffect: RemoveEffectBean? = null
    private var originalEffect: RemoveEffectBean? = null
    private val progressLiveData = EffectLiveData<Int>()
    private val errorTipLiveData = EffectLiveData<String>()
    private val taskResultLiveData = EffectLiveData<EffectResult>()
    private var widget: AiFilterEffectTaskWidget? = null
    private val loadingLiveData = EffectLiveData<Boolean>()
    /**
     * First value is whether the gallery save succeeded, second is the needClose flag the caller
     * passed to save.
     */
    private val saveResultLiveData = MutableLiveData<Pair<Boolean, Boolean>>()

    /**
     * A failed task: the free try it spent is given back.
     */
    val freeTryEvent = EffectLiveData<Boolean>()

    /**
     * Offline always gives the network message whatever extCode is. Online, "10025" or "10026"
     * give the photo-detection message and any other code, the default included, gives the generic
     * failure text.
     */
    private fun getErrorTips(extCode: String = ""): String {
        return if (NetworkStateHolder.isConnected) {
            if (extCode == "10025" || extCode == "10026") {
                ResourceUtils.getString(R.string.gemix_failed_to_detect_your_photo_please_change_another_)
            } else {
                ResourceUtils.getString(R.string.gemix_failed_to_generate)
            }
        } else {
            ResourceUtils.getString(R.string.gemix_network_error_please_connect_to_the_internet_and_try_again_)
        }
    }

    /**
     * A null bean or missing effectSdkParams returns early and leaves the previous sdkParams in
     * place.
     */
    private fun cacheEffectParams(bean: AiFilterBean?) {
        val params = bean?.effectSdkParams ?: return
        sdkParams = params.cloneAigcSdkParams(params)
        // cacheable 标识
        params.cacheable = true
    }

    fun dismissWidgetDialog() {
        widget?.progressDialog?.dismiss()
    }

    /**
     * 获取AI滤镜数据
     */
    fun getAiFilterBean() = filterBean

    /**
     * 获取对比参数
     */
    fun getCompareStateLiveData() = compareStateLiveData

    /**
     * 获取对比方式
     */
    fun getCompareMode(): CompareMode {
        return compareModeLiveData.getValue()?.mode ?: CompareMode.ONLY_ORI_VIDEO
    }

    /**
     * 获取对比方式
     */
    fun getCompareModeLiveData() = compareModeLiveData

    /**
     * 获取当前修复后的视频
     */
    fun getRepairPath(): String? {
        // Null until comparison data has been applied.
        return newEffect?.path
    }

    /**
     * 获取错误提示方式
     */
    fun getErrorTipLiveData() = errorTipLiveData

    /**
     * 获取任务进度
     */
    fun getProgressLiveData() = progressLiveData

    /**
     * 获取任务处理结果
     */
    fun getTaskResultLiveData() = taskResultLiveData

    /**
     * 获取保存结果
     */
    fun getSaveResultLiveData() = saveResultLiveData

    /**
     * 获取视频加载动画的状态
     */
    fun getLoadingLiveData() = loadingLiveData

    /**
     * 初始化
     * @param filterBean AI滤镜数据
     * @param paths 原始图片路径
     */
    fun handleAiEffectData(filterBean: AiFilterBean?, paths: ArrayList<String>?) {
        // Runs before the coroutine so filterBean is already set when checkResultCache reads it.
        setAiFilterBean(filterBean, paths)

        launchOnMain {
            cacheEffectParams(filterBean)
            initCache(filterBean)
        }
    }

    /**
     * 初始化
     */
    fun showWidget(
        activity: FragmentActivity,
        callback: AiFilterEffectTaskWidget.TaskListener,
        paths: ArrayList<String>?,
    ) {
        // The widget is stored before anything else so a later reportAiFilterUsage can start the
        // task through it; the first path is then loaded as both sides of the comparison.
        val widget = AiFilterEffectTaskWidget(activity, callback)
        this.widget = widget
        widget.observeViewModel()
        applyEffectByPahInOriMode(paths)
    }

    /**
     * 初始化
     */
    suspend fun initCache(filterBean: AiFilterBean?) {
        // A hit shows the cached result in BOTH_VIDEO_AND_VIEW mode, though applyCompareData may
        // still switch to ONLY_REPAIR_VIDEO for filters with dimension 1 or number 2.
        checkResultCache({ cachedEffect ->
            launchOnIO {
                // bingo cache
                updateNewEffectBean(cachedEffect, CompareMode.BOTH_VIDEO_AND_VIEW)
            }
        }, {
            // On a cache miss, offline shows the error tip and online starts a new task (on the main
            // thread: the widget keeps the screen on through the activity's window).
            launchOnMain {
                if (!NetworkStateHolder.isConnected) {
                    showErrorTip()
                } else {
                    reportAiFilterUsage()
                }
            }
        })
    }

    /**
     * 显示错误提示
     */
    fun showErrorTip() {
        // Uses no ext code, so when connected this is the generic failure text.
        errorTipLiveData.post(getErrorTips())
    }

    /**
     * 更新AI滤镜数据并上报数据
     */
    fun updateFilterAndReport(filterBean: AiFilterBean?) {
        // Only sdkParams is refreshed from the given bean; filterBean stays as set by
        // setAiFilterBean. The task then starts with the new params.
        cacheEffectParams(filterBean)
        reportAiFilterUsage()
    }

    fun clearEffectCache() {
        AiFilterTaskManager.clearResultCache()
    }

    /**
     * 保存结果
     */
    fun save(needClose: Boolean, saveBack: () -> Unit = {}) {
        // With no result path nothing is saved and no result is posted. The gallery save runs in
        // the main-scope coroutine, while saveBack and the post run in the IO one, hence
        // postValue.
        launchOnMain {
            getRepairPath()?.let { path ->
                val name = ImageFileUtils.getFastPicName()
                val result = AppFileUtils.saveToGallery(path, name)
                launchOnIO {
                    saveBack()
                    saveResultLiveData.postValue(result.success to needClose)
                }
            }
        }
    }

    /**
     * 上报AI滤镜使用
     */
    fun reportAiFilterUsage() {
        // Tracking is marked and reported before the task starts; if showWidget was never called,
        // widget is null and no task starts.
        AiEffectTracker.apply {
            markStartTime()
            reportEffectStart(
                function = "ai_filter",
                materialId = filterBean?.id
            )
        }
        widget?.startTask(sdkParams)
    }

    /**
     * 应用SdkParams参数发起任务
     * @param aigcSdkParams 原始图SdkParams
     */
    fun applySdkParams(aigcSdkParams: AigcSdkParams) {
        // A null filterBean starts nothing. For a one-image filter, exactly two paths are cut to
        // the first: [a, b] becomes [a], while three paths pass unchanged. This ViewModel is the
        // task callback.
        filterBean?.let { aiFilter ->
            // 只需要1张图时，只保留第一张原图
            if (aiFilter.number == 1) {
                if (oriPaths != null && oriPaths?.size == 2) {
                    oriPaths = arrayListOf(oriPaths!![0])
                }
                if (pathList != null && pathList?.size == 2) {
                    pathList = arrayListOf(pathList!![0])
                }
            }
            AiFilterTaskManager.startTask(
                aigcSdkParams,
                oriPaths,
                aiFilter,
                this,
                pathList,
            )
        }
    }

    /**
     * 设置对比方式
     */
    fun setCompareMode(mode: CompareMode, xDPI: Boolean) {
        // Compares only the mode, so a call that changes just xDPI is dropped.
        if (compareModeLiveData.getValue()?.mode == mode) {
            return
        }
        compareModeLiveData.post(CompareUiMode(mode, xDPI))
    }

    /**
     * 初始化视频信息
     */
    fun applyCompareData(oldEffectBean: RemoveEffectBean, newEffectBean: RemoveEffectBean, compareMode: CompareMode?) {
        this.oldEffect = oldEffectBean
        this.newEffect = newEffectBean
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "old:$oldEffectBean,new:$newEffectBean")
        }

        // Both clips end at the shorter duration: old 5000 and new 3000 give both an end time of
        // 3000.
        val duration = oldEffectBean.duration.coerceAtMost(newEffectBean.duration)
        val oldClip = oldEffectBean.toMediaClip()
        oldClip.endTime = duration

        val newClip = newEffectBean.toMediaClip()
        newClip.endTime = duration

        // ONLY_ORI_VIDEO sizes the result clip like the original. Any other mode, null included,
        // goes to the filter check: dimension 1 or number 2 keeps the result's own size in
        // ONLY_REPAIR_VIDEO, otherwise the original size is used in BOTH_VIDEO_AND_VIEW.
        val compareMode = when (compareMode) {
            CompareMode.ONLY_ORI_VIDEO -> {
                newClip.width = oldClip.width
                newClip.height = oldClip.height
                compareMode
            }

            else -> {
                if (filterBean?.dimension == 1 || filterBean?.number == 2) {
                    newClip.width = newEffectBean.width
                    newClip.height = newEffectBean.height
                    CompareMode.ONLY_REPAIR_VIDEO
                } else {
                    newClip.width = oldClip.width
                    newClip.height = oldClip.height
                    CompareMode.BOTH_VIDEO_AND_VIEW
                }
            }
        }
        compareMode?.let {
            setCompareMode(it, false)
        }

        // 对比数据更新
        compareStateLiveData.post(
            CompareClipParam(
                oldClip = oldClip,
                newClip = newClip,
                updateTimes = compareStateLiveData.getValue().updateTimesOrZero() + 1,
            ),
        )
    }

    /**
     * 初始化视频信息
     */
    fun updateNewEffectBean(newEffectBean: RemoveEffectBean, compareMode: CompareMode?) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "updateNewEffectBean -> old:$oldEffect, new:$newEffectBean")
        }
        // Needs oldEffect from an earlier applyCompareData; without it the loading flag is not
        // posted and nothing is shown.
        val oldEffect = this.oldEffect ?: return
        loadingLiveData.post(true)
        applyCompareData(oldEffect, newEffectBean, compareMode)
    }

    /**
     * 初始化视频信息
     */
    fun updateCompareEffect(oldEffectBean: RemoveEffectBean, newEffectBean: RemoveEffectBean, compareMode: CompareMode?) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "updateNewEffectBean -> old:$oldEffectBean, new:$newEffectBean")
        }
        // Same as updateNewEffectBean but with a caller-supplied old effect, so there is no early
        // return.
        loadingLiveData.post(true)
        applyCompareData(oldEffectBean, newEffectBean, compareMode)
    }

    /**
     * AigcCallback 任务处理中
     */
    override fun onProgress(taskId: String, progress: Int) {
        progressLiveData.post(progress)
    }

    /**
     * AigcCallback 任务开始前，记录任务id
     */
    override fun onSuccess(taskId: String, originalList: List<RemoveEffectBean>) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "aigc before start taskId = $taskId")
        }
        // Recorded so cancelTask and onCleared can refer to the running task.
        this.currentTaskId = taskId
    }

    /**
     * AigcCallback 任务处理失败
     */
    override fun onFailed(taskId: String, type: Int, extCode: String, errorMsg: String) {
        AiEffectTracker.reportApplyFail(
            function = "ai_filter",
            materialId = filterBean?.id,
            errorCode = type,
            errorMsg = errorMsg,
        )
        // The free-try event is posted before the tip, both on every failure.
        freeTryEvent.post(true)
        errorTipLiveData.post(getErrorTips(extCode))
    }

    /**
     * 任务处理完成
     */
    override fun onResult(taskId: String, result: EffectResult) {
        // Only the first effect is cached under the task id; an empty list caches nothing but
        // still posts 100 and the result.
        result.effectList.firstOrNull()?.let {
            AiFilterTaskManager.addResultCache(taskId, it)
        }
        progressLiveData.post(100)
        taskResultLiveData.post(result)
    }

    /**
     * 页面销毁
     */
    override fun onCleared() {
        super.onCleared()
        // Detaches this ViewModel from the manager only when a task id was recorded.
        currentTaskId?.let {
            AiFilterTaskManager.removeCallback(it, this)
        }
    }

    /**
     * 记录原图效果
     */
    fun setOriginalEffect(oldEffectBean: RemoveEffectBean) {
        this.originalEffect = oldEffectBean
    }

    open fun applyEffectByPahInOriMode(paths: ArrayList<String>?) {
        this.oriPaths = paths
        launchOnMain {
            // Only the first path is used; a null list, or picture info coming back null, leaves
            // the comparison untouched.
            val path = paths?.get(0)
            if (AppConfigHelper.isNetworkModeOne()) Debug.b("pathData-> path=$path")
            PictureUtils.getPictureInfo(path)?.apply {
                // The same picture info is converted twice, giving separate old and new beans that
                // start identical in ONLY_ORI_VIDEO mode.
                val oldRemoveEffectBean = convertPictureBean()
                val newRemoveEffectBean = convertPictureBean()
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("$TAG handlePathForPicture width =  ${newRemoveEffectBean.width} height = ${newRemoveEffectBean.height}")
                applyCompareData(
                    oldEffectBean = oldRemoveEffectBean,
                    newEffectBean = newRemoveEffectBean,
                    compareMode = CompareMode.ONLY_ORI_VIDEO,
                )
                setOriginalEffect(oldRemoveEffectBean)
            }
        }
    }

    fun cancelTask() {
        if (AppConfigHelper.isNetworkModeOne()) Debug.c(TAG, "cancel")
        currentTaskId?.let(AiFilterTaskManager::cancelTask)
    }

    /**
     * 检查是否有缓存并回传
     */
    suspend fun checkResultCache(
        onResult: (RemoveEffectBean) -> Unit = {},
        onDone: () -> Unit = {}
    ) {
        // A null params list or a null first entry counts as a miss. Otherwise the cache is looked
        // up by filter id, and a null id or no entry also ends in onDone. onResult's Unit result
        // is non-null, so a hit never falls through to onDone.
        val sdkParams = filterBean?.sdkParams
        if (sdkParams?.get(0) == null) {
            null
        } else {
            filterBean?.id?.let {
                AiFilterTaskManager.getCachedResult(it)
            }
        }?.run(onResult) ?: onDone()
    }

    /**
     *  AI滤镜数据与原图列表
     */
    fun setAiFilterBean(
        filterBean: AiFilterBean?,
        pathList: ArrayList<String>?,
    ) {
        // The list reference is kept as given; applySdkParams may later replace it with a one-item
        // list.
        this.filterBean = filterBean;
        this.pathList = pathList
    }

    fun hideWidget() {
        // Releases the widget but keeps the reference, so later widget calls still reach the
        // released object.
        widget?.release()
    }
}
