/*
 * Callbacks through which the result exit dialog reports confirm, close or any other dismissal.
 */
package com.talralor.genme.callerix.widget

interface ResultExitListener {
    fun onConfirm()
    fun onCancel()
    fun onDismiss()
}
