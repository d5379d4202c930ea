/*
 * Lets a dialog subclass cancel itself during onCreate: when shouldAbort is true, onAbort runs,
 * the dialog is dismissed and a "stop create" event is logged.
 */
package dialog

import android.os.Bundle
import app.analytics.AnalyticsLogger

abstract class AbortableDialogFragment : ThemedDialogFragment() {

    abstract fun shouldAbort(): Boolean

    abstract fun onAbort()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkAndAbort()
    }

    // Dismisses the dialog right away when the subclass asks to abort
    protected fun checkAndAbort(): Boolean {
        // Returns true when aborted, so callers can stop further setup.
        if (shouldAbort()) {
            onAbort()
            dismiss()

            val tag = this::class.java.simpleName
            AnalyticsLogger.log(tag, null, "stop create")
            return true
        } else {
            return false
        }
    }
}
