/*
 * Runs the optional action at once, without waiting on any initialization.
 */
package com.talralor.genme.edit.viewmodel

fun EditMainViewModel.runAfterInitImageKit(action: (() -> Unit)?) {
    action?.invoke()
}
