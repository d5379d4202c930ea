/*
 * Forwards a save success flag to an optional callback; null skips it.
 */
package com.talralor.genme.edit.viewmodel

internal fun EditMainViewModel.notifySaveResult(success: Boolean, action: ((Boolean) -> Unit)?) {
    action?.invoke(success)
}
