/*
 * Provides a main-thread coroutine scope whose child jobs are all cancelled together when close()
 * is called.
 */
package com.renvozo.webview.core

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class CoroutineScopeHolder : CoroutineScope, Closeable {
    /**
     * SupervisorJob stops one failing child from cancelling its siblings.
     */
    private val context = SupervisorJob() + Dispatchers.Main.immediate

    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        coroutineContext.cancel()
    }
}
