/*
 * Provides two suspend helpers that run TaskSupplier work on Dispatchers.IO and log timings
 * through Debug. The list version starts one async coroutine per supplier and awaits them only
 * when a consumer is given, then hands it the outputs in input order. The single version runs its
 * supplier inline. Both throw on an empty task name and return quietly when there is nothing to
 * run.
 */
package com.talralor.genme.utils.task

import android.text.TextUtils
import com.renvozo.library.util.Debug.Debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.runConcurrent(
    taskName: String,
    tasks: List<TaskSupplier<Any?>>?,
    result: TaskConsumer<List<Any?>>?
) {
    withContext(Dispatchers.IO) {
        // The name check comes first, so an empty name throws even when there are no tasks.
        if (TextUtils.isEmpty(taskName)) {
            throw RuntimeException("taskName is not null")
        }
        if (tasks.isNullOrEmpty()) {
            return@withContext
        }
        val taskStartTime = System.currentTimeMillis()
        val asyncTasks: MutableList<Deferred<Any?>> = ArrayList()
        var index = 0
        for (t in tasks) {
            // Copying index gives each lambda its own number for the log lines.
            val i = index
            // A fresh SupervisorJob detaches each task from the withContext job. The block waits
            // only through awaitAll, and one failure does not cancel the other tasks.
            val task = async(SupervisorJob()) {
                Debug.b(
                    "TaskCoroutine - $taskName -- $i is execute at " + Thread.currentThread().name + "."
                )
                val startTime = System.currentTimeMillis()
                val output = t.get()
                val useTime = System.currentTimeMillis() - startTime
                Debug.b("TaskCoroutine - $taskName -- $i is complete, use time $useTime.")
                output
            }
            asyncTasks.add(task)
            index++
        }
        if (result != null) {
            // awaitAll keeps list order, so tasks [a, b] give [a's output, b's output] whatever
            // order they finish in, and the first failure is rethrown.
            val output = asyncTasks.awaitAll()
            result.accept(output)
        }
        // Without a consumer, this time covers only launching the tasks.
        val startMs = System.currentTimeMillis() - taskStartTime
        Debug.b("TaskCoroutine - $taskName runConcurrent use time $startMs")
    }
}

suspend fun runConcurrent(
    taskName: String,
    task: TaskSupplier<Any?>?,
    result: TaskConsumer<Any?>?
) {
    withContext(Dispatchers.IO) {
        if (TextUtils.isEmpty(taskName)) {
            throw RuntimeException("taskName is not null")
        }
        if (task == null) {
            return@withContext
        }
        val taskStartTime = System.currentTimeMillis()
        // Runs on the IO thread inside withContext, with no extra coroutine.
        val output = task.get()
        result?.accept(output)
        val useTime = System.currentTimeMillis() - taskStartTime
        Debug.b("TaskCoroutine - $taskName runConcurrent use time $useTime")
    }
}
