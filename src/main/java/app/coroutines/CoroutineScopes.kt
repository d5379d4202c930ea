package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.m0_2
import kotlinx.coroutines.q2_2
import kotlinx.coroutines.x0_2
import reporting.ErrorReporter

object CoroutineScopes {

    /**
     * Uncaught exceptions that reach this handler are printed and sent to the error reporter under
     * "crash".
     */
    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            ErrorReporter.report("crash", exception, "coroutine exception")
        }
    }

    @JvmStatic
    val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler()

    /**
     * One scope shared by all callers, unlike newScope(); both attach the same handler.
     */
    @JvmStatic
    val scope: CoroutineScope =
        m0_2.a(q2_2.b().plus(x0_2.b()).plus(exceptionHandler))

    // every call builds a fresh scope
    @JvmStatic
    fun newScope(): CoroutineScope =
        m0_2.a(q2_2.b().plus(x0_2.c()).plus(exceptionHandler))
}
