package logging

import android.util.Log

/**
 * Log of the HTTP client.
 */
object AppLogger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun error(t: Throwable) {
        Log.e("AppLogger", t.toString(), t)
    }
}
