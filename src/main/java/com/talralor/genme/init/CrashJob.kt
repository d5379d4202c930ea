/*
 * Installs the app crash handler in the synchronous start phase and logs a debug line first; the
 * deferred phase does nothing.
 */
package com.talralor.genme.init

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.MtApplication
import com.talralor.genme.utils.AppCrashHandler

class CrashJob constructor(
    application: MtApplication,
) : BaseInitJob("crash", application) {

    private val tag = "CrashJob"

    private fun initCrashReporting() {
        Debug.c(tag, "CrashJob init")
        AppCrashHandler.install()
    }

    override fun start(isMainProcess: Boolean, processName: String) {
        // 启动时立即初始化 崩溃监测
        initCrashReporting()
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
    }

}
