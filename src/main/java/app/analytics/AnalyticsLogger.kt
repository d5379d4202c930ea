package app.analytics

import android.util.Log

/** The analytics and payment log: prints through android.util.Log at or above [getLevel]. */
object AnalyticsLogger {

    private var level = Log.DEBUG

    @JvmStatic
    fun getLevel(): Int = level

    private fun print(priority: Int, tag: String?, t: Throwable?, msg: String?) {
        if (priority < level) return
        Log.println(priority, tag ?: "Logger2", msg.orEmpty() + (t?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) = print(Log.DEBUG, tag, null, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun log(tag: String?, t: Throwable?, msg: String?) = print(Log.DEBUG, tag, t, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = print(Log.INFO, tag, null, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = i(tag, msg)

    @JvmStatic
    fun w(tag: String?, t: Throwable?, msg: String?) = print(Log.WARN, tag, t, msg)

    @JvmStatic
    fun warn(tag: String?, t: Throwable?, msg: String?) = w(tag, t, msg)

    @JvmStatic
    fun e(tag: String?, t: Throwable?, msg: String?) = print(Log.ERROR, tag, t, msg)

    @JvmStatic
    fun error(tag: String?, t: Throwable?, msg: String?) = e(tag, t, msg)

    @JvmStatic
    fun logError(tag: String?, t: Throwable?, msg: String?) = e(tag, t, msg)
}
