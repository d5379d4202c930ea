/*
 * A singleton with two executors: executeMain posts tasks to a Handler on the Android main looper,
 * and executeWork queues tasks to run one at a time, in submission order, on a single background
 * thread.
 */
package com.renvozo.pug.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

enum class PugThreadExecutorEnum {

    INSTANCE;

    private val mainThreadExecutor = MainThreadExecutor()
    private val workThreadExecutor = Executors.newSingleThreadExecutor(WorkThreadFactory("work"))

    class MainThreadExecutor : Executor {
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable?) {
            // Null commands are logged through PugLog and dropped rather than posted.
            if (command == null) {
                PugLog.debugFormat("Pug-Internal", "mainThreadHandler will not post null command")
                return
            }
            mainHandler.post(command)
        }
    }

    class WorkThreadFactory(name: String) : ThreadFactory {

        private val namePrefix = "PugExecutor-$name-Thread-"
        /**
         * Starts at 1, so the first worker is named PugExecutor-work-Thread-1.
         */
        private val threadCount = AtomicInteger(1)
        override fun newThread(r: Runnable?): Thread {
            return Thread(r, namePrefix + threadCount.getAndIncrement())
        }
    }

    fun executeMain(command: Runnable?) {
        INSTANCE.mainThreadExecutor.execute(command)
    }

    fun executeWork(command: Runnable?) {
        INSTANCE.workThreadExecutor.execute(command)
    }

}
