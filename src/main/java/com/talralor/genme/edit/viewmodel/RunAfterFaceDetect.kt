/*
 * Invokes the action at once if present; performs no face detection itself.
 */
package com.talralor.genme.edit.viewmodel

internal fun EditMainViewModel.runAfterFaceDetect(action: (() -> Unit)?) {
    action?.invoke()
}
