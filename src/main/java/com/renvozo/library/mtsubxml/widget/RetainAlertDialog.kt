package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.renvozo.library.mtsubxml.R

/**
 * Shown when a purchase failed or was left: offers to try again (the listener) or to leave. The
 * pictures of the retain offer are the window's retainDialogPics.
 */
class RetainAlertDialog(
    private val activity: Activity,
    private val themePath: Int,
    private val pictures: List<String>,
    private val retryListener: DialogInterface.OnClickListener
) {
    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.mtsub_vip__activity_vip_vip_stay_dialog_title)
            .setMessage(R.string.mtsub_vip__vip_sub_retain)
            .setPositiveButton(R.string.mtsub_vip__vip_stay_dialog_continue_to_pay, retryListener)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
