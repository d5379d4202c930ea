package com.talralor.genme.utils

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread through one shared Handler. */
object MainHandlerUtils {

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs [task] at once when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        if (isMainThread()) task.run() else handler.post(task)
    }

    @JvmStatic
    fun execMain(task: Runnable) = runOnMainThread(task)

    /** Always queues [task], even from the main thread, so it runs after the current work. */
    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }

    @JvmStatic
    fun postToMainDelayed(task: Runnable) = post(task)

    @JvmStatic
    fun postDelayed(delayMillis: Long, task: Runnable) {
        handler.postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun removeCallbacks(task: Runnable) {
        handler.removeCallbacks(task)
    }
}
