/*
 * Provides a stateless helper that computes a scaled dimension, plus a confirm dialog that reports
 * when it is shown and which button was clicked to the tracker. The positive callback runs only
 * after its click has been tracked.
 */
package com.talralor.genme.callerix.helper

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.R
import com.talralor.genme.callerix.CalleRixTracker
import app.dialog.AppAlertDialog

object DialogHelper {

    fun calculateScale(
        inputWidth: Float,
        inputHeight: Float,
        outputWidth: Float? = null,
        outputHeight: Float? = null,
    ): Float {
        // Both inputs are clamped to at least 1 so the ratio never divides by zero. For example,
        // 200x100 gives a ratio of 2: width 300 alone returns 150, height 50 alone returns 100,
        // and neither returns 0.5.
        val inputAspectRatio = inputWidth.coerceAtLeast(1f) / inputHeight.coerceAtLeast(1f)
        if (outputHeight == null) {
            return (outputWidth ?: 1f) / inputAspectRatio
        } else if (outputWidth == null) {
            return (inputAspectRatio * outputHeight.coerceAtLeast(1f))
        } else {
            return inputWidth
        }
    }

    private fun onPositiveClick(positive: () -> Unit, di: DialogInterface, i: Int) {
        // Tracking comes before the caller's action, so the click is recorded even if `positive`
        // throws.
        CalleRixTracker.trackFacialProfileConfirmPopClick("continue")
        positive()
    }

    private fun onNegativeClick(di: DialogInterface, i: Int) {
        CalleRixTracker.trackFacialProfileConfirmPopClick("cancel")
    }

    // 构造确认/取消弹窗
    fun showConfirmDialog(activity: FragmentActivity, positive: () -> Unit) {
        // 上报弹窗出现
        CalleRixTracker.trackFacialProfileConfirmPopExposure()
        // Exposure is tracked before the dialog is built. Outside taps cannot dismiss it, so no
        // outside tap ends it without a tracked click.
        AppAlertDialog.Builder(activity)
            .setTitleRes(R.string.common_ate_cancel_confirm_title)
            .setMessageRes(R.string.common_ate_cancel_confirm_msg)
            .setPositiveButtonRes(R.string.btn_continue) { di, i ->
                onPositiveClick(positive, di, i)
            }
            .setNegativeButtonRes(R.string.cancel) { di, i ->
                onNegativeClick(di, i)
            }
            .setSkipColors(true)
            .setCanceledOnTouchOutside(false)
            .create()
            .show()
    }
}
