/*
 * Creates toast-style dialogs, shows them under one fragment tag and remembers the latest one.
 * Each show call replaces the stored dialog, and dismissDialog clears the stored dialog and
 * activity references.
 */
package com.renvozo.library.mtsubxml.util

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import java.lang.ref.WeakReference

object VipSubToastDialogManager {
    private var currentDialog: VipSubToastDialog? = null
    private var weakActivity :WeakReference<FragmentActivity> ?= null

    fun dismissDialog() {
        currentDialog = null
        weakActivity?.clear()
        weakActivity = null
    }

    fun showLoading(themeResId:Int,resId: Int, activity: FragmentActivity) {
        // showLoading reads its text from a string resource, while showLoadingWithMessage takes
        // the text ready-made.
        currentDialog = VipSubToastDialog(themeResId, ResourceHelper.getStringById(resId))
        currentDialog?.show(activity.supportFragmentManager, "VipSubLoadingDialog")
    }

    fun showLoadingWithMessage(themeResId:Int,message :String, activity: FragmentActivity) {
        currentDialog = VipSubToastDialog(themeResId, message)
        currentDialog?.show(activity.supportFragmentManager, "VipSubLoadingDialog")
    }

    /**
     * Only this variant stores the activity, as a WeakReference, which dismissDialog clears.
     */
    fun showLoadingWeak(themeResId:Int,resId: Int, activity: FragmentActivity) {
        currentDialog = VipSubToastDialog(themeResId, ResourceHelper.getStringById(resId))
        weakActivity = WeakReference(activity)
        // 通过弱引用安全访问Activity
        weakActivity?.get()?.supportFragmentManager?.let {
            currentDialog?.show(it, "VipSubLoadingDialog")
        }
    }
}
