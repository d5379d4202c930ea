/*
 * Routes tagged messages to SdkLog under a fixed prefix, filtering each call by a numeric severity
 * threshold; the format variants build the text with String.format before delegating.
 */
package app.datafinder

import logging.SdkLog

/**
 * Lightweight logging facade that delegates all log output to logging.SdkLog.
 */
object DataFinderLogger {

    private const val LOG_PREFIX = "[DataFinder]-"

    /**
     * A call logs only when its level (debug 3, info 4, warn 5, error 6) is at least this value,
     * so the default 7 suppresses all of them and 3 enables all.
     */
    var logLevel: Int = 7

    fun debug(tag: String?, msg: String?) {
        if (3 >= logLevel) {
            SdkLog.debugWithPrivacy(LOG_PREFIX, tag, msg)
        }
    }

    fun debugFormat(tag: String?, format: String?, vararg args: Any?) {
        if (3 >= logLevel) {
            // The format is unwrapped with !!, so a null format throws only once the level check
            // has passed.
            SdkLog.debugWithPrivacy(LOG_PREFIX, tag, String.format(format!!, *args))
        }
    }

    fun error(tag: String?, msg: String?) {
        if (6 >= logLevel) {
            SdkLog.errorFormat(LOG_PREFIX, tag, msg)
        }
    }

    fun errorFormat(tag: String?, format: String?, vararg args: Any?) {
        if (6 >= logLevel) {
            SdkLog.errorFormat(LOG_PREFIX, tag, String.format(format!!, *args))
        }
    }

    fun info(tag: String?, msg: String?) {
        if (4 >= logLevel) {
            SdkLog.info(LOG_PREFIX, tag, msg)
        }
    }

    fun warn(tag: String?, msg: String?) {
        if (5 >= logLevel) {
            SdkLog.warningFormat(LOG_PREFIX, tag, msg)
        }
    }

    fun warnFormat(tag: String?, format: String?, vararg args: Any?) {
        if (5 >= logLevel) {
            SdkLog.warningFormat(LOG_PREFIX, tag, String.format(format!!, *args))
        }
    }

}
