/*
 * Wraps android.util.Log behind one process-wide switch: every logging method does nothing until
 * setDebugEnabled(true) is called, and the switch starts off. Messages go under the tag MtAigcLog,
 * or MtAigcLog:<tag> for the tagged variants, and the throwable variants append the stack trace on
 * a new line.
 */
package app.aigc3

/**
 * SDK 调试日志，仅在开启调试时使用 Android SDK 的 Log 类打印日志。
 */
object AigcLog {
    /**
     * Read on every call, so toggling it takes effect for the next log line without reinitialising
     * anything.
     */
    private var debugEnabled: Boolean = false

    @JvmStatic
    fun debug(msg: String) {
        if (debugEnabled) {
            android.util.Log.d("MtAigcLog", msg)
        }
    }

    @JvmStatic
    fun error(msg: String) {
        if (debugEnabled) {
            android.util.Log.e("MtAigcLog", msg)
        }
    }

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    @JvmStatic
    fun warn(msg: String) {
        if (debugEnabled) {
            android.util.Log.w("MtAigcLog", msg)
        }
    }

    @JvmStatic
    fun debugTagged(tag: String, msg: String) {
        if (debugEnabled) {
            android.util.Log.d("MtAigcLog:$tag", msg)
        }
    }

    @JvmStatic
    fun warnTagged(tag: String, msg: String) {
        if (debugEnabled) {
            android.util.Log.w("MtAigcLog:$tag", msg)
        }
    }

    @JvmStatic
    fun warnWithThrowable(tag: String, msg: String, tr: Throwable?) {
        if (!debugEnabled) {
            return
        }
        // A null throwable falls back to the plain tagged warning, so the message is logged
        // without an empty trailing line.
        if (tr != null) {
            val stack = android.util.Log.getStackTraceString(tr)
            android.util.Log.w("MtAigcLog:$tag", "$msg\n$stack")
        } else {
            warnTagged(tag, msg)
        }
    }

    @JvmStatic
    fun warnWithStack(msg: String, tr: Throwable?) {
        if (!debugEnabled) {
            return
        }
        if (tr != null) {
            val stack = android.util.Log.getStackTraceString(tr)
            android.util.Log.w("MtAigcLog", "$msg\n$stack")
        } else {
            warn(msg)
        }
    }
}
