package com.talralor.genme.edit.helper

import androidx.fragment.app.FragmentActivity
import com.renvozo.mtimagekit.inOut.MTIKDisplayView

/**
 * 编辑页面宿主需要实现的能力
 */
interface EditHostCallback {
    fun onEditReset() {}
    fun onEditConfirm() {}

    /** The save dialog's buttons: keep the photo and leave, edit another photo, go home. */
    fun onContinueClick() {}
    fun onRetouchNextClick() {}
    fun onHomeClick() {}
    fun backToHome() {}
    fun dismissSaveDialog() {}
    fun isEditable(): Boolean = true
    fun getHostActivity(): FragmentActivity? = null
    /**
     * Defaults to null, so callers must handle hosts that don't override it.
     */
    fun getActivity4Next(): FragmentActivity? {
        return null
    }
    fun getDisplayView(): MTIKDisplayView? {
        return null
    }
    fun isPanelShowing(): Boolean = false
    /**
     * Optional; the default does nothing.
     */
    fun dismissPanel(){}
}
