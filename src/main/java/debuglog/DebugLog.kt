package debuglog

import android.util.Log

/**
 * Debug-level log lines of the HTTP layer.
 */
object DebugLog {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
