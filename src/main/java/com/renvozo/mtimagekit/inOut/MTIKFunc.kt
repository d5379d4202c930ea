/*
 * Hands MTIKRunnable work to native code, either queued asynchronously or run synchronously on the
 * calling thread. Each call can be tied to an MTIKContext, whose nativeHandle is passed down, or 0
 * when no context is given. Synchronous runs go through measureRun, which times the native call.
 * Runs of 2000 ms or more are reported through the runnable's unfinished blocker, or else through
 * its slow-run message, which is logged and, on the main thread, sent to the listener set by
 * setSyncSlowListener.
 */
package com.renvozo.mtimagekit.inOut

import android.os.Looper
import android.text.TextUtils
import android.util.AndroidRuntimeException
import com.renvozo.mtimagekit.util.MTIKContext
import com.renvozo.pug.core.PugLog

class MTIKFunc {

    companion object {

        @JvmStatic
        fun postAsync(runnable: MTIKRunnable) {
            callAsync(runnable, 0)
        }

        @JvmStatic
        fun postAsyncWithContext(runnable: MTIKRunnable, context: MTIKContext?) {
            callAsync(runnable, context?.nativeHandle ?: 0)
        }

        /** Queues the work on the context's worker, like postAsyncWithContext. */
        @JvmStatic
        fun runTask(runnable: MTIKRunnable, context: MTIKContext?) = postAsyncWithContext(runnable, context)

        /** Runs the work now, in order with the context's queue, like measureRunWithContext. */
        @JvmStatic
        fun runTaskInOrder(runnable: MTIKRunnable, context: MTIKContext?) = measureRunWithContext(runnable, context)

        /**
         * Same as postAsync: queued with context handle 0.
         */
        @JvmStatic
        fun execute(runnable: MTIKRunnable) = postAsync(runnable)

        @JvmStatic
        fun runSync(runnable: MTIKRunnable) {
            // Runs with no main-thread check and context handle 0.
            measureRun(runnable, false, null)
        }

        private fun callAsync(runnable: MTIKRunnable, context: Long) {
            nRunAsync(runnable, context)
        }

        private fun callSync(runnable: MTIKRunnable, context: Long) {
            nRunSync(runnable, context)
        }

        @JvmStatic
        fun measureRunWithContext(runnable: MTIKRunnable, context: MTIKContext?) {
            measureRun(runnable, false, context)
        }

        @JvmStatic
        @JvmOverloads
        fun measureRun(runnable: MTIKRunnable, paramCheckWorkThread: Boolean = false, context: MTIKContext? = null): Long {
            // Throws only when processing is true, the caller asked for the check, and the current
            // thread is the main looper's thread; otherwise the work runs on any thread.
            if (processing && paramCheckWorkThread && Thread.currentThread() == Looper.getMainLooper().thread) {
                throw AndroidRuntimeException("Time-consuming method must run in a work-thread.")
            }
            val start = System.currentTimeMillis()
            callSync(runnable, context?.nativeHandle ?: 0)
            val end = System.currentTimeMillis()
            // The loop body runs once, because every branch leaves by break or return. Example:
            // start 1000 and end 3500 gives 2500 ms, which is not under 2000, so reporting begins.
            check@ do {
                if (end - start < 2000L) {
                    //根调用时间小于2秒 不处理
                    break@check
                } else {
                    val info = runnable.blocker
                    // An unfinished blocker takes priority: its info is printed and no message is
                    // logged and no listener is called.
                    if (info != null && !info.isFinish) {
                        info.printInfo()
                        break@check
                    } else {
                        val msg = runnable.slowRunMessage(end - start)
                        // A null or empty slow-run message ends checking without a log entry or
                        // listener call.
                        if (TextUtils.isEmpty(msg)) {
                            break@check
                        } else {
                            PugLog.errorFormat("mtik", "root func slow : $msg")
                            // Only main-thread callers reach the listener; slow calls on worker
                            // threads are logged only, and nothing is sent if no listener is set.
                            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                                syncSlowListener?.onSyncSlow(
                                    MTIKSyncSlowException(
                                        msg,
                                        runnable,
                                        end - start,
                                        paramCheckWorkThread
                                    )
                                )
                            }
                        }
                        // This exit and the one after the loop return the same elapsed time, so
                        // reporting never changes the result.
                        return end - start
                    }
                }
            } while (true)
            return end - start
        }

        /**
         * Holds one listener at a time: each set replaces the last, and null turns notifications
         * off.
         */
        private var syncSlowListener: SyncSlowListener? = null

        @JvmStatic
        fun setSyncSlowListener(listener: SyncSlowListener?) {
            syncSlowListener = listener
        }

        @JvmStatic
        private external fun nRunAsync(runnable: MTIKRunnable, context: Long)

        @JvmStatic
        private external fun nRunSync(runnable: MTIKRunnable, context: Long)

        @JvmStatic
        external fun isProcessingQueueWork(): Boolean

        var processing = false
            private set
    }
}
