/*
 * Drives a retake result page: it binds the shared views, listens to the activity-scoped
 * RetakeResultViewModel, and turns its results and error codes into dialogs. A page calls
 * initViews and then initObservers; the observers use viewLifecycleOwner, so they must be
 * registered after the view exists. A successful result opens an EditSaveDialog, which gets this
 * fragment as its EditHostCallback, so closing the dialog or going home runs through backToHome
 * and dismissSaveDialog. Saving goes from ensureAlbumPermission to save and then to the view
 * model's retakeWithUrl. Subclasses fill in the empty hooks and the show methods.
 */
package com.talralor.genme.callerix.retake

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.talralor.genme.HomeActivity
import com.talralor.genme.R
import com.talralor.genme.callerix.CalleRixAnalysisStatistics
import com.talralor.genme.callerix.fragment.CalleRixPreviewBaseFragment
import com.talralor.genme.callbackimpl.PermissionHelper
import com.talralor.genme.edit.helper.EditHostCallback
import com.talralor.genme.edit.widget.EditSaveDialog
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.showView
import com.talralor.genme.widget.CustomLoadingView
import app.dialog.AppAlertDialog
import app.res.ResourceUtils
import com.talralor.library.permissions.PermissionCallback

open class RetakeBaseFragment : CalleRixPreviewBaseFragment(), EditHostCallback {
    /**
     * Scoped to the activity, so every fragment of the same activity reads the same task id, pay
     * state and results.
     */
    val resultViewModel: RetakeResultViewModel by activityViewModels()
    var actionButton: View? = null
        protected set
    var backView: View? = null
        private set
    var imageContainer: View? = null
        private set
    private var loadingView: CustomLoadingView? = null
    private var loadingContainer: View? = null
    var pressView: View? = null
        private set
    private var retryDialog: AppAlertDialog? = null
    private var saveDialog: EditSaveDialog? = null
    /**
     * Three states: only true counts as having a result in onEvent, so null and false both lead to
     * the exit confirmation.
     */
    private var hasResult: Boolean? = null

    fun createAgainTask(
        again: Boolean = false,
    ) {
        // Only a repeat run sends the free-try order id; orEmpty keeps the argument non-null on a
        // first run.
        val oId = if (again) VipPermissionFreeTryUseModel.orderId else null
        resultViewModel.startTask(again = again, orderId = oId.orEmpty())
    }

    fun save(completed: (() -> Unit)? = null) {
        // Task mode saves by the current task id and marks resultIndex read; otherwise the
        // selected result's url and index are used. If either value is missing the method returns
        // early and completed is never invoked.
        if (this.isTaskMode) {
            val tasId = this.resultViewModel.currentTaskId ?: return
            this.resultViewModel.markPhotoRead(this.resultViewModel.resultIndex)
            this.resultViewModel.retakeWithUrl(
                tasId,
                completed,
                this.activity
            )
        } else {
            val r = this.resultViewModel.selectedResult ?: return
            val result = r
            this.resultViewModel.markPhotoRead(result.index)
            this.resultViewModel.retakeWithUrl(
                result.url,
                completed,
                this.activity,
                this.resultViewModel.unreadPhotoId
            )
        }
    }

    /**
     * Hooks with empty bodies; the retry dialog for codes 10011 and 10013 calls onTaskFailed, and
     * the pressView touch listener calls the touch hooks.
     */
    open fun onTaskFailed() {

    }

    open fun onTouchDown() {

    }

    open fun onTouchUp() {

    }

    override fun getPayId(): Int {
        return 12
    }

    override fun getPayPosition(): Int {
        return 1
    }

    /**
     * forceRefresh is ignored; the view model's current pay bean is returned, which may be null.
     */
    override fun getPayBean(forceRefresh: Boolean): IPayBean? {
        return resultViewModel.currentPayBean
    }

    override fun isEditable(): Boolean {
        return false
    }

    /**
     * The save dialog is closed before the activity finishes. Finishing does not detach the
     * fragment at once, so activity can still be read for the home start.
     */
    override fun backToHome() {
        saveDialog?.dismiss()
        activity?.finish()
        HomeActivity.Companion.start(activity)
    }

    /**
     * Outside task mode with no pending pay, back either finishes the activity or posts backEvent,
     * depending on shouldExitOnBack. In task mode or with a pending pay, it leaves directly only
     * once hasResult is true; otherwise it asks first. Clicks on backView and actionButton both
     * arrive here.
     */
    fun onEvent(view: View?) {
        if (!this.isTaskMode && !this.hasPendingPay) {
            if (this.resultViewModel.shouldExitOnBack) {
                activity?.finish()
            } else {
                this.emitBack()
            }
        } else if (hasResult == true) {
            this.emitBack()
        } else {
            activity?.let {
                // Exit posts backEvent and Cancel does nothing. A tap outside the dialog cannot
                // close it.
                AppAlertDialog.Builder(it)
                    .setTitleRes(R.string.retry_continue_dialog_title)
                    .setSkipColors(true)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButtonRes(R.string.common_exit) { _, _ ->
                        run {
                            emitBack()
                        }
                    }
                    .setNegativeButtonRes(R.string.common_cancel) { _, _ -> }
                    .create()
                    .show()
            }
        }
    }

    override fun dismissSaveDialog() {
        saveDialog?.dismiss()
    }

    open fun initObservers() {
        resultViewModel.resultTriple.observe(viewLifecycleOwner) { triple ->
            val (success, bitmap, editMessage) = triple
            // Failures are ignored here. A success with a null bitmap still sets hasResult but
            // opens no save dialog.
            if (success) {
                updateHasResult(true)
                if (bitmap != null) {
                    showEditResult(bitmap, editMessage)
                }
            }
        }

        // For example, 10011 sets tryAgainError and shows a retry dialog that calls onTaskFailed,
        // while 10012 shows a retry dialog that restarts the task without setting tryAgainError.
        // 10007 and 10015 only set the flag.
        resultViewModel.errorCode.observe(viewLifecycleOwner) { errorCode ->
            // Codes after which the user may try again
            if (errorCode == 10007 || errorCode == 10008 || errorCode == 90309 || errorCode == 10013
                || errorCode == 10011 || errorCode == 10014 || errorCode == 10015
            ) {
                resultViewModel.tryAgainError.postValue(true)
            }
            when (errorCode) {
                10011,
                10013 ->
                    showRetryDialog { onTaskFailed() }

                10012,
                10014,
                10009 -> {
                    //重试
                    showRetryDialog { retryTask() }
                }

                90309 -> showErrorMessage(R.string.retake_analyze_fail)
                10010 -> {
                    // The retry dialog shows only when a retake task id exists and is not empty;
                    // otherwise nothing but the loading reset happens.
                    if (resultViewModel.retakeTaskId.takeUnless { it.isNullOrEmpty() } != null) {
                        showRetryDialog { retryTask() }
                    }
                }

                10008 -> {
                    // Upload failure statistics are sent only when an analysis result is stored.
                    val result = resultViewModel.lastAnalysisResult
                    if (result != null) {
                        CalleRixAnalysisStatistics.trackUploadFail(
                            result.error?.code?.toString(),
                            result.error?.message,
                            "ai_retake"
                        )
                    }
                }

            }
            // This runs for every code, including ones no branch matches, so any error ends the
            // loading state.
            resultViewModel._defUI.showLoading.postValue(false)
        }

        // Each true value from loading is relayed as a successEvent; false values are ignored.
        resultViewModel.loading.observe(viewLifecycleOwner) { success ->
            if (success) {
                resultViewModel.successEvent.postValue(true)
            }
        }
    }

    /** Finds the views the retake pages share; a page finds its own after calling this. */
    open fun initViews(view: View) {
        // bindViews runs first, so an overriding bindViews still takes part before the back view
        // is found.
        bindViews(view)
        backView = view.findViewById(R.id.iv_back)
        imageContainer = view.findViewById(R.id.image_container)
        backView?.setOnClickListener { onEvent(it) }
    }

    /** The page's main action: save the shown result to the album. */
    open fun onActionClick() = ensureAlbumPermission()

    /** Runs the retake again; its results come back through the view model. */
    fun loadResult() = createAgainTask(again = true)

    fun showLoading(show: Boolean) = updateLoading(show)

    /**
     * Before another retake: the rights check runs (a free try or a bought right skips paying and
     * reloads at once); otherwise the pay dialog shows, and a purchase reloads after it closes.
     */
    fun showPayDialog(onBeforeSkipPay: () -> Unit, onShowLoading: () -> Unit, onAfterDismiss: () -> Unit) {
        // After a purchase, onShowLoading runs before onAfterDismiss, both inside afterPay.
        checkPay(
            forceChargeOrProduct = onBeforeSkipPay,
            afterPay = {
                onShowLoading()
                onAfterDismiss()
            }
        )
    }

    /** Shows the result image in place of the picked photo. */
    open fun showVisibleResult() {}

    /** Shows the picked photo in place of the result image. */
    open fun showPreviewImage() {}

    @SuppressLint("ClickableViewAccessibility")
    open fun bindViews(view: View) {
        this.actionButton = view.findViewById<View?>(R.id.action_button)
        this.loadingView = view.findViewById<CustomLoadingView?>(R.id.loading_view)
        this.loadingContainer = view.findViewById<View?>(R.id.loading_container)
        this.pressView = view.findViewById<View?>(R.id.press_view)
        this.actionButton?.setOnClickListener(View.OnClickListener { v: View? ->
            this.onEvent(
                v
            )
        })

        // The alpha drops to 0.6 while the view is pressed and returns to 1 on up or cancel. Every
        // branch returns true, so the listener consumes all events and pressView's own click
        // handling never runs.
        this.pressView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        pressView?.alpha = 0.6f
                        onTouchDown()
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        pressView?.alpha = 1f
                        onTouchUp()
                    }

                    else -> return true
                }
                return true
            }
        })
    }

    /**
     * Both properties read the view model on each access, so they never go stale.
     */
    val isTaskMode: Boolean
        get() = this.resultViewModel.isTaskMode

    val hasPendingPay: Boolean
        get() = this.resultViewModel.hasPendingPay

    fun updateHasResult(hasResult: Boolean?) {
        this.hasResult = hasResult
    }

    fun emitBack() {
        this.resultViewModel.backEvent.postValue(true)
    }

    /**
     * The container's visibility and the animation change together, so the spinner never runs
     * while hidden.
     */
    fun updateLoading(active: Boolean) {
        if (active) {
            loadingContainer?.showView()
            loadingView?.startLoading()
        } else {
            loadingContainer?.hideView()
            loadingView?.stopLoading()
        }
    }

    /**
     * The text is always the generation-failed string; retry runs only if the user picks the
     * dialog's retry action.
     */
    fun showRetryDialog(retry: (() -> Unit)) {
        this.resultViewModel.showErrorDialog(
            this.activity,
            ResourceUtils.getString(R.string.gemix_generation_failed), { retry() }
        )
    }

    fun showEditResult(result: Bitmap, editMessage: String?) {
        // Any earlier save dialog is dismissed before the new one is stored, so the fragment holds
        // at most one.
        this.saveDialog?.dismiss()
        val dialog = EditSaveDialog()
        this.saveDialog = dialog
        dialog.setSourcePage("ai_retake")
        dialog.setEditHostCallback(this)
        dialog.setResultImage(result, editMessage)
        dialog.showIn(this.activity)
    }

    fun retryTask() {
        // Unlike createAgainTask(again = true), this passes neither the again flag nor an order
        // id.
        this.resultViewModel.startTask()
    }

    fun showErrorMessage(titleRes: Int) {
        // The previous dialog is dismissed even when the fragment is detached and no new dialog
        // follows.
        if (this.retryDialog != null) {
            retryDialog?.dismiss()
        }
        val activity: FragmentActivity = this.activity ?: return
        // The single button opens the gallery to pick a new photo; the dialog can also be closed
        // by back or an outside tap.
        val dialog = AppAlertDialog.Builder(activity)
            .setTitleRes(titleRes)
            .setPositiveButton(ResourceUtils.getString(R.string.select_new_button)) { _, _ ->
                this.openGallery()
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setSkipColors(true)
            .create()
        this.retryDialog = dialog
        retryDialog?.show()
    }

    fun ensureAlbumPermission() {
        val activity = this.activity
        // Nothing happens when the fragment is detached.
        if (activity != null) {
            if (!PermissionHelper.hasStoragePermission(activity)) {
                PermissionHelper.create3(activity)
                    .requestAlbumPermission(object : PermissionCallback {
                        // save runs once the request finishes; the denied list and isPermanent are
                        // not checked.
                        override fun onPermissionResult(denied: List<String>?, isPermanent: Boolean) {
                            save()
                        }
                    })
            } else {
                save()
            }
        }
    }
}
