/*
 * Runs one AI effect task for a screen: it gathers start parameters from a TaskCallback, hands
 * them to an activity-scoped AigcTaskViewModel, and turns that view model's progress, error-tip
 * and result LiveData into callback calls and a retry/cancel dialog. startTask first checks
 * connectivity, then either starts with the prepared StartTaskParam held in task or builds one by
 * suspending on the callback's image paths and session key. observeViewModel must be called before
 * updates arrive, and release or removeObservers must detach them. progressShowing is shared
 * state: each assignment notifies the callback, and a start is dropped if it was cleared while
 * parameters were being built.
 */
package com.talralor.genme.aigc.task

import android.text.TextUtils
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import app.dialog.AppAlertDialog
import app.res.ResourceUtils
import analytics4.AiEffectTracker
import com.google.gson.JsonObject
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.aigc.StartTaskParam
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.basecamera.widget.BaseProgressDialog
import com.talralor.genme.framework.R
import com.talralor.genme.utils.WindowUtils
import com.talralor.genme.utils.network.NetworkStateHolder
import org.json.JSONObject

open class BaseAiEffectTaskWidget(
    protected val activity: FragmentActivity,
    protected var listener: TaskCallback?
) : BaseProgressDialog.ProgressDialogListener {

    /**
     * Host-side hooks; loadImagePaths, loadSessionKey, showProgress, dismissProgress, hideProgress
     * and onFinish must be implemented, the rest have empty or null defaults.
     */
    interface TaskCallback {
        /**
         * 是否在加载中
         */
        fun setLoading(loading: Boolean, uploadLoading: Boolean) {

        }

        /**
         * Merged with getMediaProfiles into profileJson by preGenerateStartTaskParam; null is
         * treated as an empty object.
         */
        fun getExtraParams(): JSONObject? = null

        fun getMediaProfiles(): JSONObject? = null

        /**
         * 获取图片路径。返回null表示无法获取或者出错
         */
        suspend fun loadImagePaths(): List<String>?

        /**
         * 获取后台sessionKey
         * @return 返回null表示无法获取或者出错
         */
        suspend fun loadSessionKey(): String?

        fun showProgress()

        fun dismissProgress()

        fun hideProgress()

        fun onShow() {

        }

        fun onHide() {

        }

        fun onProgress(progress: Int) {

        }

        fun onChangeAnother() {}

        fun onRetryStart() {}

        /**
         * 任务完成
         */
        fun onFinish(result: BaseAiEffectTask.Result, responseBody: JsonObject?)

        /**
         * Sent as aigcExtraData of the built StartTaskParam.
         */
        fun getSessionId(): String = ""
    }

    /**
     * Scoped to the activity, so its LiveData keeps living after this widget is released until
     * removeObservers runs.
     */
    protected open val viewModel: AigcTaskViewModel by activity.viewModels()

    /**
     * 这个是预先获取的参数，如果没有可以为null。会在执行任务前查询
     */
    protected var task: StartTaskParam? = null

    protected var progressDialog: AppAlertDialog? = null
    private var errorDialog: AppAlertDialog? = null

    /**
     * 加载进度是否展示。
     */
    var progressShowing = true
        set(value) {
            field = value
            // Fires on every assignment, even an unchanged value, always with uploadLoading false.
            listener?.setLoading(value, false)
        }

    /**
     * 是否需要加载进度圈
     */
    var progressRequired = true

    /**
     * 是否显示更换其他。显示时当失败选择去重试时会直接回调`onChangeAnother`
     */
    var changeAnother = false

    /**
     * 双按钮时. false 表示只有重试按钮
     */
    var cancelable: Boolean = true

    /**
     * A prepared task starts at once and is then cleared, so a second call builds fresh
     * parameters.
     */
    open fun startTask(videoDuration: Long = 0L) {
        //首次开启任务进行监测网络，失败时提示网络错误
        runIfNetworkAvailable {
            AiEffectTracker.markStartTime()
            AiEffectTracker.reportFunctionStart(viewModel.functionType)
            WindowUtils.keepScreenOn(activity)
            listener?.showProgress()
            if (progressRequired) {
                progressShowing = true
            }
            val t = task
            if (t != null) {
                viewModel.startTask(t)
                task = null
            } else {
                viewModel.launchOnMain {
                    val param = preGenerateStartTaskParam(videoDuration)
                    if (param == null) {
                        viewModel.showEraserError()
                        return@launchOnMain
                    }
                    // If progress was cleared while parameters were loading, for example by
                    // cancelTask or release, the start is abandoned; the built param stays cached
                    // in task and the next startTask uses it immediately.
                    if (progressRequired && !progressShowing) {
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b("aigc ->progressDialog is missing cancel")
                        }
                        return@launchOnMain
                    }

                    viewModel.startTask(param)
                    // Needed because preGenerateStartTaskParam stores what it builds in task.
                    task = null
                }
            }
        }

    }

    /**
     * When offline the action is skipped and the same error path as a failed parameter build is
     * shown.
     */
    fun runIfNetworkAvailable(networkAvailableAction: () -> Unit) {
        if (!NetworkStateHolder.isConnected) {
            viewModel.showEraserError()
        } else {
            networkAvailableAction()
        }
    }

    open fun release() {
        progressDialog?.dismiss()
        errorDialog?.dismiss()
        removeObservers()
        listener = null

        // Runs after listener is nulled, so setLoading is not called on the released callback.
        progressShowing = false
    }

    fun cancelTask(errorCode: String?) {
        listener?.hideProgress()
        progressShowing = false
        viewModel.cancel()
        // The error code comes from the tip payload, so cancel clicks are reported against the
        // failure that caused them.
        reportEvent(errorCode, "cancel")
    }

    private fun reportEvent(errorCode: String?, clickPos: String) {
        AiEffectTracker.reportRetryPopClick(errorCode, clickPos)
    }

    /**
     * action 弹窗动作曝光
     */
    private fun reportTaskError(errorCode: String?) {
        if (errorCode == null) return
        // Exposure is reported only for non-null codes and this one function type.
        if (viewModel.functionType == 8) {
            AiEffectTracker.reportRetryPopExposure(errorCode)
        }
    }

    open fun observeViewModel() {
        viewModel.progressLiveData.observe(activity) { progress ->
            listener?.onProgress(progress)
        }
        // Payload is a triple of title, positive button text and error code.
        viewModel.tipsLiveData.observe(activity) { payload ->
            listener?.dismissProgress()
            progressShowing = false
            //无需进度条时不展示出错弹窗
            if (!progressRequired) {
                return@observe
            }
            if (progressDialog?.isShowing == true) {//防止上一个弹窗未关闭又弹出另一个
                progressDialog?.dismiss()
            }
            val alertDialogBuilder = AppAlertDialog.Builder(activity)
                .setTitle(payload.first)
            // A null or empty button text falls back to the retry string.
            val positiveTxt = if (!TextUtils.isEmpty(payload.second)) {
                payload.second
            } else {
                ResourceUtils.getString2(R.string.ai_photo_retry)
            }
            alertDialogBuilder.setPositiveButton(positiveTxt) { _, _ ->
                onRetry(payload.third)
            }
            // With cancelable false the dialog offers retry only.
            if (cancelable) {
                alertDialogBuilder.setNegativeButtonRes(R.string.ai_photo_cancel) { _, _ ->
                    cancelTask(payload.third)
                }
            }

            // Back and outside touches are blocked, so the user must choose a button.
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setCanceledOnTouchOutside(false)
            alertDialogBuilder.setSkipColors(true)
            alertDialogBuilder.create()
            // Kept so the next tip can dismiss it and release can close it.
            progressDialog = alertDialogBuilder.create()

            progressDialog?.show()
            reportTaskError(payload.third)
        }
        viewModel.taskResultLiveData.observe(activity) {
            // Routed through the overridable onFinish instead of straight to the listener.
            onFinish(it.first, it.second)
        }
    }

    protected open fun onFinish(result: BaseAiEffectTask.Result, responseBody: JsonObject?) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "onFinish result = $result")
        }
        // Clears loading before the host sees the result.
        progressShowing = false
        listener?.onFinish(result, responseBody)
    }

    /**
     * 移除所有Observer回调
     * 注意：这在不再使用本界面时请一定要进行调用
     */
    fun removeObservers() {
        // Observers are registered with the activity as owner, so without this they stay attached
        // for the activity's lifetime.
        viewModel.progressLiveData.removeObservers(activity)
        viewModel.tipsLiveData.removeObservers(activity)
        viewModel.taskResultLiveData.removeObservers(activity)
    }

    /**
     * Retry does not call startTask; it re-enables progress and asks the view model to
     * saveResultCache, while changeAnother hands the choice to the host instead.
     */
    protected open fun onRetry(errorCode: String?) {
        //更换其他
        if (changeAnother) {
            listener?.onChangeAnother()
            reportEvent(errorCode, "change_another")
        } else {
            reportEvent(errorCode, "retry")
            runIfNetworkAvailable {
                listener?.onRetryStart()
                WindowUtils.keepScreenOn(activity)
                if (progressRequired) {
                    progressShowing = true
                }
                viewModel.saveResultCache()
            }
        }
    }

    /**
     * Returns the cached task if present; a missing listener or null image paths yield null, which
     * startTask shows as an error, while a null session key is passed through as extraParams.
     * Example: no extra params and media profiles {"a":1} give profileJson
     * {"media_profiles":{"a":1}}; if both are empty profileJson is null.
     */
    open suspend fun preGenerateStartTaskParam(videoDuration: Long): StartTaskParam? {
        val cache = task
        if (cache != null) {
            return cache
        }
        val listener = this.listener ?: return null
        val paths = listener.loadImagePaths() ?: return null
        val sessionKey = listener.loadSessionKey()

        val extraParams = listener.getExtraParams() ?: JSONObject()
        var extraParamsEmpty = extraParams.length() == 0

        val mediaProfiles = listener.getMediaProfiles()
        if (mediaProfiles != null && mediaProfiles.length() != 0) {
            extraParamsEmpty = false
            extraParams.put("media_profiles", mediaProfiles)
        }

        return StartTaskParam(
            pathList = paths,
            videoDuration = videoDuration,
            extraParams = sessionKey,
            profileJson = if (extraParamsEmpty) null else extraParams,
            taskId = null,
            aiEffectParam = viewModel.aiEffectParam,
            aigcExtraData = listener.getSessionId()
        ).also {
            // Cached so a later start reuses the same parameters until startTask clears them.
            this.task = it
        }
    }

    companion object {
        private const val TAG = "AiEffectTaskWidget"
    }
}
