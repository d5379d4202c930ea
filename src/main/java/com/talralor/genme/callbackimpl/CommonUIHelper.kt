package com.talralor.genme.callbackimpl

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.dialog.LottieLoadingDialog
import app.service.LoadingHost
import com.talralor.genme.R

/** The loading dialog and the error tips of a screen. */
class CommonUIHelper(private val activity: Activity) : LoadingHost {

    private val handler = Handler(Looper.getMainLooper())
    private var loadingDialog: LottieLoadingDialog? = null
    private val showRunnable = Runnable {
        if (!activity.isFinishing && !activity.isDestroyed) loadingDialog?.show()
    }

    override fun getLoadingDialog(cancelable: Boolean): LottieLoadingDialog {
        val dialog = loadingDialog ?: LottieLoadingDialog(activity).also { loadingDialog = it }
        dialog.setCancelable(cancelable)
        return dialog
    }

    /** Shows the loading dialog after the delay, unless it is dismissed before. */
    override fun showLoadingDialog(delayMillis: Long, cancelable: Boolean) {
        handler.removeCallbacks(showRunnable)
        getLoadingDialog(cancelable)
        handler.postDelayed(showRunnable, delayMillis)
    }

    fun dismissLoadingDialog() {
        handler.removeCallbacks(showRunnable)
        loadingDialog?.dismiss()
    }

    /** A Boolean state shows (true) or dismisses the loading dialog. */
    override fun onLoadingState(bean: Any?) {
        if (bean == true) showLoadingDialog() else dismissLoadingDialog()
    }

    fun showErrorTip() {
        Toast.makeText(activity, R.string.common_unkonwn_error_tip, Toast.LENGTH_SHORT).show()
    }

    /** The no-network dialog; its button calls the listener. */
    class NetworkDialogs {
        fun showNoNetwork(context: Context, listener: DialogInterface.OnClickListener?) {
            AlertDialog.Builder(context)
                .setMessage(R.string.ai_photo_ai_effect_enhancing_no_net)
                .setPositiveButton(R.string.common_ok, listener)
                .show()
        }
    }

    companion object {
        val networkDialogs = NetworkDialogs()

        fun showNetworkErrorTip(context: Context) {
            Toast.makeText(context, R.string.ai_photo_ai_effect_enhancing_no_net, Toast.LENGTH_SHORT).show()
        }
    }
}
