package app.scope

import log.EffectLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Process-wide scope on Dispatchers.Default; uncaught child failures go to the handler below.
 */
object AppScope {
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            EffectLog.log("Scope", "E:${exception}")
            if (EffectLog.isDebug()) {
                // Debug builds rethrow so failures surface; otherwise the exception is only
                // printed and logged.
                throw exception
            }
        }
    }

    /**
     * SupervisorJob stops one failing child from cancelling its siblings or the scope.
     */
    @JvmStatic
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + exceptionHandler)
}
