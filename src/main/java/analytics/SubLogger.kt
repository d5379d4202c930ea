package analytics

import android.util.Log

/** Debug log of the subscription screens and SDK. */
object SubLogger {
    private const val TAG = "MTSub"

    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.d(TAG, "$tag: $message")
    }

    @JvmStatic
    fun log(tag: String, throwable: Throwable?, message: String?) {
        Log.d(TAG, "$tag: $message", throwable)
    }

    @JvmStatic
    fun logError(tag: String, message: String?) {
        Log.e(TAG, "$tag: $message")
    }
}
