/*
 * Installs a process-wide uncaught-exception handler. On a crash it writes a crash flag to
 * preferences, logs memory figures and a fixed version string, and then passes the throwable to
 * the handler that was the default before installation. install() must run first. It saves the
 * previous default handler, puts this class in its place, and starts a HandlerThread whose Handler
 * is stored in backgroundHandler. crashParams() gets its text from buildMemoryInfo(), which reads
 * the Java runtime, the native heap and the ActivityManager memory limits.
 */
package com.talralor.genme.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.MtApplication
import java.text.DecimalFormat
import java.text.NumberFormat

class AppCrashHandler : Thread.UncaughtExceptionHandler {

    companion object {
        private var uncaughtHandler: Thread.UncaughtExceptionHandler? = null
        val TAG: String = AppCrashHandler::class.java.simpleName

        fun install() {
            // The saved handler doubles as the installed flag. If the previous default was null,
            // the field stays null, and a later install() call runs this block again.
            if (uncaughtHandler == null) {
                uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(AppCrashHandler())
                val thread = HandlerThread(TAG)
                thread.start()
                // backgroundHandler is lateinit, so reading it before install() has run throws
                // UninitializedPropertyAccessException.
                backgroundHandler = Handler(thread.looper)
            }
        }

        fun crashParams(): String {
            val builder = StringBuilder("getCrashParams:\n")
            // The cast throws ClassCastException if getInstance() returns something that is not an
            // Application. During a crash, uncaughtException catches it.
            val application = MtApplication.getInstance() as Application
            builder.append(buildMemoryInfo(application))
            return builder.toString()
        }

        private fun buildMemoryInfo(application: Application): String {
            val info = StringBuilder()
            val runtime = Runtime.getRuntime()
            val runtimeMax = runtime.maxMemory()
            val runtimeTotal = runtime.totalMemory()
            val runtimeFree = runtime.freeMemory()
            // Used memory is measured against what the runtime has reserved so far (totalMemory),
            // not against the maxMemory ceiling.
            val runtimeUsed = runtimeTotal - runtimeFree
            val nativeTotal = android.os.Debug.getNativeHeapSize()
            val nativeAllocated = android.os.Debug.getNativeHeapAllocatedSize()
            val nativeFree = android.os.Debug.getNativeHeapFreeSize()
            val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memLargeClassApi = manager.largeMemoryClass.toLong()
            val memClassApi = manager.memoryClass.toLong()
            var memClassKey = ""
            var memClassValue = ""
            // Both memory classes must be positive for the label and values to appear. Example:
            // memoryClass 256 and largeMemoryClass 512 give "memoryClass_def_large_lowRAM:256;
            // 512; false". Otherwise the line reads "_lowRAM:; false".
            if (memLargeClassApi > 0 && memClassApi > 0) {
                memClassValue = "$memClassApi; $memLargeClassApi"
                memClassKey = "memoryClass_def_large"
            }
            val lowRamDevice = manager.isLowRamDevice
            info.append("${memClassKey}_lowRAM")
                .append(":").append("$memClassValue; $lowRamDevice").append("\n")
            // "###,###" groups digits in threes and drops decimals. For example, 536870912 prints
            // as 536,870,912, with the separator taken from the default locale.
            val format: NumberFormat = DecimalFormat("###,###")
            val runtimeInfo = "" + format.format(runtimeMax) + "; " + format.format(runtimeTotal) + "; " + format.format(runtimeUsed) + "; " + format.format(runtimeFree)
            info.append("${"memoryRuntime"}_max_total_use_free").append(":").append(runtimeInfo).append("\n")
            val nativeInfo = format.format(nativeTotal) + "; " + format.format(nativeAllocated) + "; " + format.format(nativeFree)
            info.append("${"memoryNative"}_all_allocated_free").append(":").append(nativeInfo).append("\n")
            return info.toString()
        }

        fun markCrashed(ignored: Throwable) {
            // The throwable is not used. Only a boolean true is stored under lastExceptionKey in
            // the "setting" preferences.
            SPUtil.writePref("setting", lastExceptionKey, true)
        }

        /**
         * The interpolated pieces join into the key LAST_STAT_UP_EXCEPTION.
         */
        private val lastExceptionKey = "${"LAST"}_${"STAT"}_${"UP"}_${"EXCEPTION"}"
        lateinit var backgroundHandler: Handler
    }

    @SuppressLint("LogUsage")
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Debug.g(TAG, "${"AppCrashHandler uncaughtException start"}")
        // The flag is written before the memory data is gathered, so it is stored even if
        // crashParams() throws.
        markCrashed(throwable)
        try {
            Debug.g(TAG, crashParams())
            Debug.g(TAG, "version_name=1.21.0 }")
        } catch (e: Throwable) {
            Debug.i(TAG, e)
        } finally {
            // Because this is in finally, the earlier default handler still receives the crash
            // after logging, whether or not logging failed. If there was no earlier handler, the
            // crash goes no further from here.
            uncaughtHandler?.uncaughtException(thread, throwable)
        }
    }
}
