/*
 * Turns a view model's loading and error-message LiveData into UI: one waiting dialog driven by a
 * Boolean, a second driven by a show/cancelable pair, and toasts shown at the top for messages.
 * Observers are registered in init against the given owner, so updates follow its lifecycle. Each
 * dialog is created on first use, kept in a field and reused, and each show or hide request does
 * nothing once the host activity is no longer alive.
 */
package com.talralor.genme.widget

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.lifecycle.BaseViewModel
import app.dialog.WaitingDialogFragment
import app.toast.ToastHelper

class DialogController(
    private val hostActivity: Activity,
    owner: LifecycleOwner,
    viewModel: BaseViewModel,
    private val anchorView: View? = null,
) {

    private var primaryDialog: WaitingDialogFragment? = null
    private var secondaryDialog: WaitingDialogFragment? = null
    /**
     * Applied to the primary dialog only when it is next shown; changing it does not affect a
     * dialog already on screen.
     */
    private var cancelable: Boolean = true

    init {
        viewModel._defUI.showLoading.observe(owner) { onPrimaryChanged(this, it) }
        viewModel._defUI.showLoadingOperate.observe(owner) { onPairChanged(this, it) }
        viewModel._defUI.toastErrorMsg.observe(owner) { onMessageChanged(it) }
    }

    private fun getPrimaryDialog(show: Boolean) {
        if (!BaseActivity.isActivityAlive(hostActivity)) return
        val dialog = primaryDialog ?: WaitingDialogFragment()
        primaryDialog = dialog
        if (show) {
            // Skipping a dialog that is already showing keeps repeated true values from showing it
            // twice.
            if (!dialog.isShowing()) {
                primaryDialog?.setCancelable2(cancelable)
                primaryDialog?.setCanceledOnTouchOutside(false)
                primaryDialog?.showProgress(hostActivity)
            }
        } else {
            dialog.dismiss()
        }
    }

    private fun getSecondaryDialog(show: Boolean, cancelable: Boolean) {
        if (!BaseActivity.isActivityAlive(hostActivity)) return
        val dialog = secondaryDialog ?: WaitingDialogFragment()
        secondaryDialog = dialog
        if (show) {
            if (!dialog.isShowing()) {
                // Unlike the primary dialog, cancelability comes from the second value of each
                // emitted pair, not from the stored flag.
                secondaryDialog?.setCancelable2(cancelable)
                secondaryDialog?.setCanceledOnTouchOutside(false)
                secondaryDialog?.showProgress(hostActivity)
            }
        } else {
            dialog.dismiss()
        }
    }

    fun setCancelable(value: Boolean) {
        this.cancelable = value
    }

    companion object {

        private fun onPrimaryChanged(dialogController: DialogController, value: Boolean?) {
            // A null value is ignored, so the dialog stays as it is.
            value?.let { dialogController.getPrimaryDialog(it) }
        }

        private fun onPairChanged(dialogController: DialogController, it: Pair<Boolean, Boolean>) {
            dialogController.getSecondaryDialog(it.first, it.second)
        }

        private fun onMessageChanged(it: String?) {
            it?.let { ToastHelper.showTop(it) }
        }
    }
}
