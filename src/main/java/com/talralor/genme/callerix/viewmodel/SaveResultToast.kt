/*
 * Shows the save-success string resource as a long toast.
 */
package com.talralor.genme.callerix.viewmodel

import app.toast.ToastHelper
import com.talralor.genme.R

// CalleRixResultViewModel：保存结果提示
internal suspend fun showSaveResultToast() {
    ToastHelper.showLongResId(R.string.save_success)
}
