/*
 * Holds four process-wide coroutine scopes, for the default, download-executor, main and IO
 * dispatchers, which share one exception handler. Each scope has its own SupervisorJob, so a
 * failing child coroutine does not cancel its siblings or its scope.
 */
package com.renvozo.aigckit.ext

import com.renvozo.aigckit.downloader.DownloadExecutors
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.library.util.Debug.Debug
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

// 使用协程异常处理器，防止崩溃
private val exceptionHandler = CoroutineExceptionHandler { _, e ->
    if (AppFlags.isSecondaryFlag) Debug.g("aigcKit_ExceptionHandler", "throwable:$e")
    // The stack trace is printed for every uncaught exception, but the tagged debug log above is
    // written only while the secondary flag is set.
    e.printStackTrace()
}

object AigcScopes {
/**
 * 默认调度器的协程域
 */
internal val defaultScope = CoroutineScope(
    SupervisorJob() + Dispatchers.Default + exceptionHandler
)

/**
 * 执行器的协程域
 */
internal val executorScope = CoroutineScope(
    SupervisorJob() + DownloadExecutors.getExecutor().asCoroutineDispatcher() + exceptionHandler
)

/**
 * 主线程的协程域
 */
internal val mainScope = CoroutineScope(
    SupervisorJob() + Dispatchers.Main + exceptionHandler
)

/**
 * IO 调度器的协程域
 */
internal val ioScope = CoroutineScope(
    SupervisorJob() + Dispatchers.IO + exceptionHandler
)
}
