/*
 * Abstract progress dialog base: subclasses must render a progress value, and may override the
 * tip-text hook, which does nothing here.
 */
package com.talralor.genme.basecamera.widget

import android.content.Context
import com.talralor.genme.baseapp.base.WeakListenerDialog

abstract class BaseProgressDialog(context: Context, themeResId: Int) :
    WeakListenerDialog(context, themeResId) {

    /**
     * 设置进度
     */
    abstract fun updateProgress(progress: Int)

    open fun showTipText(text: String?) {}
    /**
     * 进度弹框监听
     */
    interface ProgressDialogListener {

    }

}
