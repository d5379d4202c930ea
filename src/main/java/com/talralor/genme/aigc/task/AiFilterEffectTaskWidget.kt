/*
 * Runs an AI filter effect task through a view model shared with the host activity, and turns its
 * output into dialogs and TaskListener callbacks. A caller registers observers with
 * observeViewModel and then calls startTask. Progress, error tips and results then come back
 * through the view model's LiveData. Each start, stop, failure and result goes through setRunning,
 * which mirrors the running flag to the listener's busy state. After release the listener is null,
 * so every listener callback is skipped.
 */
package com.talralor.genme.aigc.task

import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import app.dialog.AppAlertDialog
import app.res.ResourceUtils
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AiFilterEffectTask
import com.talralor.genme.aigc.AiFilterEffectTaskViewModel
import com.talralor.genme.aigc.AigcSdkParamsApi
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.basecamera.widget.BaseProgressDialog
import com.talralor.genme.basecamera.widget.ProgressBarDialogAIgc
import com.talralor.genme.framework.R
import com.talralor.genme.utils.WindowUtils
import com.talralor.genme.utils.network.NetworkStateHolder

private const val TAG = "AiEffectTaskWidget"

open class AiFilterEffectTaskWidget(
    protected val activity: FragmentActivity,
    listener: TaskListener?
) : BaseProgressDialog.ProgressDialogListener {

    interface TaskListener {
        fun onTaskFinished(data: AiFilterEffectTask.Result)
        fun setBusy(busy: Boolean, isInvalid: Boolean)
        fun onTaskFailed()
        fun onTaskStarted()
        fun onTaskCancelled()
        fun onRetryPrepared()
        fun requestRetry(block: () -> Unit)
        fun onProgress(progress: Int)
        fun onChangeRequested()
    }

    companion object {}

    protected var listener: TaskListener? = listener
        private set
    protected var dialog: AppAlertDialog? = null
    private var retryDialog: AppAlertDialog? = null
    /**
     * The view model is scoped to the activity, so it is shared with any other code that asks the
     * activity for the same type.
     */
    protected open val viewModel by activity.viewModels<AiFilterEffectTaskViewModel>()
    /**
     * Built on first access only; subclasses change the dialog by overriding createProgressDialog.
     */
    open val progressDialog by lazy {
        createProgressDialog()
    }

    private var running = true

    /**
     * When offline the block is dropped, not queued, and showErrorTip is called instead.
     */
    fun runWhenNetworkAvailable(block: () -> Unit) {
        if (!NetworkStateHolder.isConnected) {
            viewModel.showErrorTip()
        } else {
            block()
        }
    }

    open fun release() {
        dialog?.dismiss()
        retryDialog?.dismiss()
        unobserveViewModel()
        // Because the listener is cleared first, the setRunning(false) below no longer reaches
        // setBusy.
        listener = null
        setRunning(false)
    }

    fun cancel() {
        listener?.onTaskCancelled()
        setRunning(false)
        viewModel.cancelTask()
    }

    protected open fun createProgressDialog(): ProgressBarDialogAIgc {
        return ProgressBarDialogAIgc.Builder(activity)
            .build()
            .also { d ->
                d.setCancelListener {
                    // Undoes the keepScreenOn from startTask, and reports the user's cancel as a
                    // failure, not through onTaskCancelled.
                    WindowUtils.allowScreenOff(activity)
                    setRunning(false)
                    handleTaskFailed()
                }
            }
    }

    open fun observeViewModel() {
        viewModel.getProgressLiveData().observe(activity) {
           listener?.onProgress(it)
        }
        viewModel.getErrorTipLiveData().observe(activity) {
            setRunning(false)
            // Dismisses any previous alert before the reference is replaced, so two alerts are
            // never left on screen together.
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
            val titleNoFace =
                ResourceUtils.getString2(R.string.gemix_failed_to_detect_your_photo_please_change_another_)
            when (it) {
                // Matching is by exact string equality with the localized no-face message; any
                // other tip takes the retry/cancel branch.
                titleNoFace -> {
                    // The user cannot dismiss this alert by back press or an outside tap, so a
                    // button must be chosen.
                    dialog = AppAlertDialog.Builder(activity)
                        .setTitle(it)
                        .setPositiveButtonRes(R.string.gemix_change_another) { _, _ ->
                            listener?.onChangeRequested()
                        }
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .create()
                    dialog?.show()
                }

                else -> {
                    dialog = AppAlertDialog.Builder(activity)
                        .setTitle(it)
                        .setPositiveButtonRes(R.string.ai_photo_retry) { _, _ ->
                            retry()
                        }
                        .setNegativeButtonRes(R.string.ai_photo_cancel) { _, _ ->
                            cancel()
                        }
                        .setTintButtons(true)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .create()
                    dialog?.show()
                }
            }
        }
        viewModel.getTaskResultLiveData().observe(activity) {
            handleResult(it)
        }

    }

    open fun handleTaskFailed() {
        listener?.onTaskFailed()
        setRunning(false)
        viewModel.cancelTask()
    }

    protected open fun handleResult(result: AiFilterEffectTask.Result) {
        // Logs only when the network mode check passes.
        if (AppConfigHelper.isNetworkModeOne()) Debug.c(TAG, "onFinish result = $result")
        setRunning(false)
        listener?.onTaskFinished(result)
    }

    /**
     * removeObservers(activity) clears every observer tied to the activity on these LiveData, not
     * only the ones added here.
     */
    fun unobserveViewModel() {
        viewModel.getProgressLiveData().removeObservers(activity)
        viewModel.getErrorTipLiveData().removeObservers(activity)
        viewModel.getTaskResultLiveData().removeObservers(activity)
    }

    protected open fun retry() {
        runWhenNetworkAvailable {
            // Nothing happens until the listener runs the block; with a null listener the retry
            // does nothing.
            listener?.requestRetry {
                listener?.onRetryPrepared()
                WindowUtils.keepScreenOn(activity)
                setRunning(true)
               // Clearing the cache is the only restart step here, done after the busy state is
               // set.
               viewModel.clearEffectCache()
            }
        }
    }

    fun setRunning(running: Boolean) {
        this.running = running
        // isInvalid is always passed as false from this class.
        listener?.setBusy(running, false)
    }


    open fun startTask(params: AigcSdkParamsApi.AigcSdkParams?) {
        // A null params value returns silently, with no callback and no error tip.
        if (params == null) return
        runWhenNetworkAvailable {
            WindowUtils.keepScreenOn(activity)
            listener?.onTaskStarted()
            setRunning(true)
            // The task starts last, after the screen is kept on and the listener is marked busy.
            viewModel.applySdkParams(params)
        }
    }
}
