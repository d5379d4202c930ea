/*
 * Drives a photo retouch ("retake") task through CalleRixApi: getting permission yields an
 * outPayId, the task status is then polled on a delay until it succeeds or fails, the task is
 * reported as read, and a failed task can be retried. Polling stores retakeTaskId, which
 * readTaskInRetake and tryAgainTask depend on, so a poll must run before either does useful work.
 * Failures reach the UI as numeric codes on errorCode, and loading is toggled through
 * _defUI.showLoading. Two alert dialogs are kept in fields; each show method dismisses the other
 * dialog first, and both are dismissed when the hosting activity is destroyed.
 */
package com.talralor.genme.callerix.viewmodel

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.callerix.bean.InferenceRetakeBean
import com.talralor.genme.callerix.bean.ResultImageBean
import com.talralor.genme.callerix.bean.UnreadPhotoBean
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.utils.MainHandlerUtils
import app.dialog.AppAlertDialog
import kotlinx.coroutines.delay
import livedata.EffectLiveData
import app.prefs.AppConfigStore
import app.res.ResourceUtils

/**
 * Subclasses react to results by overriding onRetakeFinished and handleInferenceResult; both are
 * empty here.
 */
open class BaseRetakeViewModel : BaseViewModel() {
    companion object {
    }

    /**
     * Set from each polled taskInfo; while it is null, readTaskInRetake sends nothing, and while
     * it is null or empty, tryAgainTask makes no retry.
     */
    var retakeTaskId: String? = null

    open fun onRetakeFinished() {}

    var unreadPhoto: UnreadPhotoBean? = null // 这个属性用于存放没看过的图片数据
    /**
     * Filled from the first result image only when a poll sees status 2.
     */
    var resultIndex: String = "" // 结果图片的index
    var retakeResult: ResultImageBean? = null // the finished task's result image
    val unreadPhotoId: String?
        get() = unreadPhoto?.id // 这个属性是图片id

    val loading = EffectLiveData<Boolean>()
    /**
     * Codes set in this class: 10009 for a failed task, 10010 for an unsuccessful status query,
     * 10011 and 10015 for refused permission, and 10012 or 10014 when a retry gets no outPayId.
     */
    val errorCode = EffectLiveData<Int?>(null)
    val estimatedTime = MutableLiveData<Int>()

    private var networkErrorDialog: AppAlertDialog? = null
    private var messageDialog: AppAlertDialog? = null

    /** Runs a request; when it throws, the loading ends before the error goes on. */
    protected suspend fun <T> endLoadingIfThrows(request: suspend () -> T): T = try {
        request()
    } catch (e: Exception) {
        // Only the loading flag is reset; the exception is rethrown, so no later step of the
        // calling coroutine runs.
        _defUI.showLoading.value = false
        throw e
    }

    /**
     * The observer keeps the dialog instance it was given, and the identity checks null a field
     * only if it still holds that same dialog, so a newer dialog stored later is not cleared.
     */
    private fun releaseOnDestroy(activity: FragmentActivity, dialog: AppAlertDialog?) {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                dialog?.dismiss()
                if (networkErrorDialog === dialog) networkErrorDialog = null
                if (messageDialog === dialog) messageDialog = null
            }
        })
    }

    /**
     * 无网的时候弹框，不需要主动消失
     */
    fun showNetWorkErrorDialog(
        activity: FragmentActivity?,
        cancelListener: DialogInterface.OnClickListener? = null
    ) {
        // Keeps a second network dialog from stacking on top of a visible one.
        if (networkErrorDialog?.isShowing == true) {
            return
        }

        // The message dialog is dismissed even when no activity is given and nothing new is shown.
        messageDialog?.dismiss()
        if (activity == null) {
            return
        }

        networkErrorDialog =
            AppAlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getString(R.string.dialog_network_error_to_retry))
                .setPositiveButtonRes(R.string.txt_dialog_i_know, cancelListener)
                .create()
        releaseOnDestroy(activity, networkErrorDialog)
        networkErrorDialog?.show()
    }

    /**
     * Polling interval in seconds, read from the stored JSON and never below 5. An empty string, a
     * missing rotation or any parse exception gives 5; a rotation of 3 becomes 5, while 12 stays
     * 12.
     */
    val inferenceRotation: Int
        get() {
            var rotation = 5
            runCatching {
                val inferenceData = AppConfigStore.createRetakeData
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("inferenceData=$inferenceData")
                }
                rotation = if (inferenceData.isNotEmpty()) {
                    GsonManager.getGson().fromJson(inferenceData, InferenceRetakeBean::class.java).rotation?.toInt() ?: 5
                } else 5
            }
            return rotation.coerceAtLeast(5)
        }
    private fun clearInferenceData() {
        AppConfigStore.createRetakeData = "" // 正确清除数据
    }
    /**
     * 修图获取权限
     */
    fun acquirePermission(retake: () -> Unit, orderId: String) {
        launchOnMain {
            _defUI.showLoading.value = true
            val resp = endLoadingIfThrows { CalleRixApi.getApi().acquireRetakePermission(orderId) }
            resp.response?.outPayId?.let { outPayId ->
                outPayIdLiveData.value = outPayId
                retake()
            } ?: run {
                if (resp.meta?.code == 90300) {
                    errorCode.value = 10015
                    onRetakeFinished()
                } else {
                    errorCode.value = 10011
                    _defUI.showLoading.value = false
                }
            }

        }
    }

    /**
     * 查询任务结果并反馈
     */
    fun loopRequestForReTake(looper: Boolean = true,goLoading: () -> Unit = {},
                             goResult: (String) -> Unit = {}) {
        // Each pending poll (status 0 or 1) waits rotation seconds (5000 ms at the minimum) and
        // then calls itself again with looper at its default of true. With looper false, goLoading
        // runs instead.
        launchOnMain {
            val api = CalleRixApi.getApi()
            val resp = api.getRetakeTaskInfo()
            val rotationTime = inferenceRotation
            if (resp.isSuccess.not()) {
                errorCode.value = 10010
            } else {
                if (resp.response?.taskInfo == null) {
                    // Once the server reports no task, the stored JSON is dropped, so later
                    // intervals fall back to 5 seconds.
                    clearInferenceData() // 任务为空时清除数据
                }
                resp.response?.taskInfo?.let { taskInfo ->
                    retakeTaskId = taskInfo.id
                    estimatedTime.value = taskInfo.estimated ?: 0
                    when (taskInfo.status) { // 0表示待处理、1表示处理中，2表示成功，3表示失败
                        0, 1 -> {
                            if (looper) {
                                delay(rotationTime * 1000L)
                                loopRequestForReTake(goLoading = goLoading, goResult = goResult)
                            } else {
                                goLoading()
                            }
                        }

                        2 -> {
                            // On success with an empty resultImages list, nothing happens: loading
                            // stays on and no callback runs.
                            val result = taskInfo.resultImages.getOrNull(0)
                            if (result != null) {
                                resultIndex = result.index
                                retakeResult = result
                                _defUI.showLoading.value = false
                                clearInferenceData()
                                readTaskInRetake {
                                    goResult(taskInfo.promptShow)
                                }
                            }
                        }

                        else -> {
                            // On a failed task the stored data is cleared and the task is marked
                            // read with no callback before 10009 is posted.
                            clearInferenceData()
                            readTaskInRetake()
                            errorCode.value = 10009
                        }
                    }
                }
            }
        }
    }

    open fun handleInferenceResult(data: BaseJsonResp<InferenceRetakeBean>){

    }
    /**
     * 上报任务是否已读
     */
    suspend fun readTaskInRetake(function: (Boolean) -> Unit = {}) {
        // This suspend function starts its own coroutine and returns without waiting for the
        // request; the callback later receives the response's isSuccess.
        retakeTaskId?.let {
            launchOnMain {
                val readTaskMapResp = CalleRixApi.getApi().readRetakeTask(it)
                function(readTaskMapResp.isSuccess)
            }

        }
    }

    /**
     * 查询是否有存在的修图任务，如果有，显示loading
     */
    fun searchLoadingTask(goLoading:() -> Unit) {
        // Only checks that a task exists; its status is not examined.
        launchOnMain {
            val resp = CalleRixApi.getApi().getRetakeTaskInfo()
            if (resp.response?.taskInfo != null) {
                goLoading()
            }
        }
    }

    private fun runPositiveCallback(function: (() -> Unit)?) {
        function?.invoke()
    }

    private fun runNegativeCallback(function: (() -> Unit)?) {
        function?.invoke()
    }

    /**
     * Both buttons hand their callback to MainHandlerUtils.postToMainDelayed instead of running it
     * inside the click. Outside touches never close the dialog, and cancelable controls only the
     * other ways of cancelling it.
     */
    fun showRetryDialog(
        activity: FragmentActivity?,
        msg: String,
        positiveCallback: (() -> Unit)? = null,
        negativeCallback: (() -> Unit)? = null,
        cancelable: Boolean = true
        ) {
        if (activity == null) {
            return
        }

        networkErrorDialog?.dismiss()
        messageDialog?.dismiss()

        messageDialog =
            AppAlertDialog.Builder(activity)
                .setTitle(msg)
                .setPositiveButtonRes(
                    R.string._11_edits_discretion_try_again, { _, _ ->
                        MainHandlerUtils.postToMainDelayed { runPositiveCallback(positiveCallback) }
                    })
                .setNegativeButtonRes(
                    R.string.generic_cancel, { _, _ -> MainHandlerUtils.postToMainDelayed { runNegativeCallback(negativeCallback) } }
                )
                .setSkipColors(true)
                .setCanceledOnTouchOutside(false)
                .setCancelable(cancelable)
                .create()
        releaseOnDestroy(activity, messageDialog)
        messageDialog?.show()
    }


    val retakeSuccess = EffectLiveData<Boolean>()
    val  tryAgainError = EffectLiveData<Boolean>()
    /**
     * On success, retakeSuccess is posted before the handleInferenceResult hook runs.
     * tryAgainError is posted only on failure. Loading is switched off at the end in both cases.
     */
    open fun startTryAgainTask(outPayId: String, currentRetakeTaskId: String){
        launchOnMain {
            _defUI.showLoading.value = true
            val resp = endLoadingIfThrows { CalleRixApi.getApi().retryRetake(outPayId, currentRetakeTaskId) }
            if (resp.isSuccess) {
                retakeSuccess.value = true
                handleInferenceResult(resp)
            } else {
                retakeSuccess.value = false
                tryAgainError.value = true
            }
            _defUI.showLoading.value = false
        }
    }
    /**
     * Permission is requested for orderId before the stored retakeTaskId is checked, so the
     * request is sent even when no retry can follow.
     */
    open fun tryAgainTask(retake:(outPayId:String,retakeTaskId:String) ->Unit = { _, _ -> }, needRollBack: Boolean = false, orderId: String = "-1") {
        launchOnMain {
            _defUI.showLoading.value = true
            val resp = endLoadingIfThrows { CalleRixApi.getApi().acquireRetakePermission(orderId) }

            if (!retakeTaskId.isNullOrEmpty()) {
                resp.response?.outPayId?.let { outPayId ->
                    startTryAgainTask(outPayId, retakeTaskId!!)
                } ?: run {
                    if (needRollBack) {
                        errorCode.value = 10014
                    } else {
                        errorCode.value = 10012
                    }
                }
            }
            // Hides the loading whether or not a retry was started or an error code was set.
            _defUI.showLoading.value = false
        }
    }
    /**
     * Receives the outPayId granted in acquirePermission.
     */
    val outPayIdLiveData = EffectLiveData<String>()
}
