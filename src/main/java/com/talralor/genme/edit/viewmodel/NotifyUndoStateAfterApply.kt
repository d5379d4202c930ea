/*
 * Calls notifyUndoState directly, whereas applyBitmapResult launches it through launchOnIO.
 */
package com.talralor.genme.edit.viewmodel

/**
 * apply 完成后刷新撤销状态
 */
internal fun EditMainViewModel.notifyUndoStateAfterApply() {
    notifyUndoState()
}
