/*
 * Tracks one loading dialog at a time: showLoading does nothing while a dialog is tracked, so
 * dismissLoading must run before another can be shown.
 */
package com.renvozo.library.mtsubxml.util

import androidx.fragment.app.FragmentActivity

import com.renvozo.library.mtsubxml.ui.LoadingDialogFragment

object LoadingDialogManager {
    private var currentDialog: LoadingDialogFragment? = null

    fun dismissLoading() {
        currentDialog?.dismiss()
        currentDialog = null
    }

    fun showLoading(activity: FragmentActivity, themeResId: Int) {
        if (currentDialog != null) return
        currentDialog = LoadingDialogFragment(themeResId).also {
            it.show(activity.supportFragmentManager, "VipSubLoadingDialog")
        }
    }

}
