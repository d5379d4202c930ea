package com.talralor.genme.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs short jobs off the caller's thread, one after another. */
object TaskRunner {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
