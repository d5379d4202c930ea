/*
 * Holds the calling thread while the current task is in its early loading phase. blockPreload
 * returns at once when there is no current task. Otherwise it loops, waiting up to 500 ms on a
 * private lock each round, until shouldKeepBlocking turns false. The check runs inline, or on the
 * main looper when the task asks for it. Results from the main looper come back through a
 * BooleanRef shared with BlockCheckRunnable.
 */
package com.renvozo.lib.videocache3.preload

import android.os.Handler
import android.os.Looper
import com.renvozo.lib.videocache3.main.CacheLogger
import com.renvozo.lib.videocache3.main.CurrentTaskHolder
import com.renvozo.lib.videocache3.main.PreloadTask
import kotlin.jvm.internal.Ref

object PreLoadingController {
    private var blockThresholdMs = 2000L

    private val lock = Object()
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * For example, an active task with loadCount 0 and 1500 ms blocked keeps blocking. With
     * loadCount 3000 it stops, and once 2000 ms have passed it stops whatever the count.
     */
    private fun shouldKeepBlocking(task: PreloadTask): Boolean {
        val active = task.isActive
        val blockedDuration = task.blockedDuration()
        val loadCount = task.loadCount()
        if (CacheLogger.isLoggable) {
            CacheLogger.debug("preload block check $active $blockedDuration $loadCount")
        }
        // 任务活跃、loadCount 不在 (0, 5000) 区间内且阻塞时间未满 blockThresholdMs 时持续阻塞
        return active && (loadCount <= 0 || loadCount >= 5 * 1000) && blockedDuration < blockThresholdMs
    }

    fun blockPreload() {
        val loadingTask = CurrentTaskHolder.currentTask()
        if (loadingTask == null) {
            return
        }
        if (CacheLogger.isLoggable) {
            CacheLogger.debug("preload block start")
        }
        // The flag is a shared holder so that a check posted to the main thread can update the
        // value this loop reads.
        val shouldKeepBlock = Ref.BooleanRef()
        shouldKeepBlock.element = true
        while (shouldKeepBlock.element) {
            if (loadingTask.needHandlerCheck()) {
                // The posted check sets the flag later, so its result may only be seen in the next
                // round, after the wait.
                handler.post(BlockCheckRunnable(shouldKeepBlock, loadingTask))
            } else {
                shouldKeepBlock.element = shouldKeepBlocking(loadingTask)
            }
            if (!shouldKeepBlock.element) {
                break
            }
            synchronized(lock) {
                // Nothing in this object notifies lock, so each wait lasts up to 500 ms.
                lock.wait(500)
            }
        }
        if (CacheLogger.isLoggable) {
            CacheLogger.debug("preload block complete")
        }
    }

    /**
     * Runs the same check on the main looper and stores the result in the flag that blockPreload
     * polls.
     */
    private class BlockCheckRunnable(private val keep: Ref.BooleanRef, private val task: PreloadTask) : Runnable {
        override fun run() {
            keep.element = shouldKeepBlocking(task)
        }
    }
}
