/*
 * Abstract base for startup jobs that implement Job. The default start and runDeferred only record
 * that each phase ran, by setting processed and finished. Subclasses override one or both phases,
 * and the job name is kept privately.
 */
package com.talralor.genme.init

import android.app.Application
import android.content.pm.PackageManager
import com.renvozo.library.mtsub.core.exception.UndefinedChannelException

abstract class BaseInitJob(private val jobName: String, val application: Application) :
    Job {
    private var processed = false
    private var finished = false

    @Throws(
        PackageManager.NameNotFoundException::class,
        UndefinedChannelException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class
    )
    override fun start(isMainProcess: Boolean, processName: String) {
        processed = true
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
        finished = true
    }
}
