package com.renvozo.lib.videocache3.main

import android.util.Log

/**
 * The video cache's log: levels to android.util.Log, with a switch ([config]).
 */
class CacheLogger {
    /** Whether the cache logs. */
    class Config {
        @Volatile
        private var enabled = false

        fun isEnabled(): Boolean = enabled

        fun setEnabled(enable: Boolean) {
            enabled = enable
        }
    }

    companion object {
        private const val TAG = "VideoCache"

        @JvmField
        val config = Config()

        @JvmStatic
        val isLoggable: Boolean
            get() = config.isEnabled()

        @JvmStatic
        fun setEnabled(enable: Boolean) = config.setEnabled(enable)

        @JvmStatic
        fun isEnabled(): Boolean = config.isEnabled()

        @JvmStatic
        fun isLogEnabled(): Boolean = config.isEnabled()

        @JvmStatic
        fun isDebugEnabled(): Boolean = config.isEnabled()

        @JvmStatic
        fun debug(msg: String?) {
            Log.d(TAG, msg.toString())
        }

        @JvmStatic
        fun info(msg: String?) {
            Log.i(TAG, msg.toString())
        }

        @JvmStatic
        fun warn(msg: String?) {
            Log.w(TAG, msg.toString())
        }

        @JvmStatic
        fun log(msg: String?) {
            Log.d(TAG, msg.toString())
        }

        @JvmStatic
        fun log(tag: String, msg: String?) {
            Log.d(tag, msg.toString())
        }

        @JvmStatic
        fun printLog(msg: String?) {
            Log.i(TAG, msg.toString())
        }

        @JvmStatic
        fun logError(msg: String?, e: Throwable?) {
            Log.e(TAG, msg.toString(), e)
        }
    }
}
