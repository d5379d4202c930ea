/*
 * Holds the app's shared coroutine setup. One handler logs and reports uncaught coroutine
 * failures. It is attached to a process-wide scope on Dispatchers.IO, and to scopes on
 * Dispatchers.Main that are built on demand. Each scope uses a SupervisorJob, so one failing child
 * does not cancel its siblings.
 */
package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import reporting.ErrorReporter

object CoroutineScopes {

    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * The handler prints the stack trace locally and then reports the failure under the
         * "crash" key.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            ErrorReporter.report("crash", exception, "coroutine exception")
        }
    }

    @JvmStatic
    val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler()

    /**
     * This single instance lives as long as the object itself, and no shown code cancels it.
     */
    @JvmStatic
    val scope: CoroutineScope =
        CoroutineScope(SupervisorJob().plus(Dispatchers.IO).plus(exceptionHandler))

    // every call builds a fresh scope
    @JvmStatic
    fun newScope(): CoroutineScope =
        CoroutineScope(SupervisorJob().plus(Dispatchers.Main).plus(exceptionHandler))
}
