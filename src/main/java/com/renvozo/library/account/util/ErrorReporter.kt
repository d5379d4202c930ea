/*
 * Sends an error-level log report for a throwable, with the throwable converted to a string and
 * the given path and scene attached.
 */
package com.renvozo.library.account.util

import android.app.Application
import com.renvozo.library.account.open.AccountLogReport

/**
 * 错误上报
 */
object ErrorReporter {

    /**
     * 上报错误信息
     */
    @JvmStatic
    fun reportError(
        application: Application,
        path: String,
        sense: AccountLogReport.Sense,
        throwable: Throwable
    ) {
        // Applications whose package name matches this literal skip reporting entirely.
        if (application.packageName != "com.mt.mtxx.mtxx") {
            AccountLogReport.report(
                AccountLogReport.Level.E,
                sense,
                AccountLogReport.Field.ERROR_INFO,
                path,
                AccountLogReport.convert2String(throwable)
            )
        }
    }
}
