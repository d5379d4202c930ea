/*
 * Holds app-wide coroutine scopes for the main thread, IO work and the download thread pool. All
 * three share one exception handler, which prints uncaught failures and also logs them when a
 * config flag is on. Each scope has its own SupervisorJob, so one failed child does not cancel its
 * siblings.
 */
package com.talralor.genme.utils.coroutine

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.downloader.DownloadThreadPool
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

object CoroutineScopes {
/**
 * 针对 CoroutineContext 的异常处理器。
 */
@get:JvmName("exceptionHandler") val exceptionHandler: CoroutineExceptionHandler =
    object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val b = AppConfigHelper.isNetStateB()
            if (b) {
                Debug.g("ExceptionHandler", "throwable:$exception")
            }
            exception.printStackTrace()
        }
    }
/**
 * Nothing here cancels these scopes, so they last for the life of the process; the properties and
 * the getter functions return these same instances.
 */
private val main: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)

private val downLoad: CoroutineScope = CoroutineScope(SupervisorJob() + DownloadThreadPool.getExecutor().asCoroutineDispatcher() + exceptionHandler)

private val high: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)

@get:JvmName("mainScope") val mainScope: CoroutineScope get() = main

@get:JvmName("ioScope") val ioScope: CoroutineScope get() = high

@get:JvmName("downloadScope") val downloadScope: CoroutineScope get() = downLoad

fun getMainScope(): CoroutineScope {
    return main
}

/**
 * Unlike getIoScope, each call builds a new scope with its own job, so the caller can cancel it
 * without affecting the shared one.
 */
fun createIoScope(): CoroutineScope {
    return CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)
}

fun getDownloadScope(): CoroutineScope {
    return downLoad
}

fun getIoScope(): CoroutineScope {
    return high
}

fun getExceptionHandler(): CoroutineExceptionHandler {
    return exceptionHandler
}
}
