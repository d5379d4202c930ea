/*
 * Notified by HomeDialogChain when no further home dialog is shown.
 */
package home.dialog

interface HomeDialogCallback {
    fun onDialogsFinished()
    fun onDialogStateChanged(b: Boolean, state: Int)

}
