package app.datafinder

import logging.Logger2

/**
 * Lightweight logging facade that delegates all log output to logging.Logger2.
 */
object DataFinderLogger {

    private const val LOG_PREFIX = "[DataFinder]-"

    var logLevel: Int = 7

    fun debug(tag: String?, msg: String?) {
        if (3 >= logLevel) {
            Logger2.debugWithPrivacy(LOG_PREFIX, tag, msg)
        }
    }

    fun debugFormat(tag: String?, format: String?, vararg args: Any?) {
        if (3 >= logLevel) {
            Logger2.debugWithPrivacy(LOG_PREFIX, tag, String.format(format!!, *args))
        }
    }

    fun error(tag: String?, msg: String?) {
        if (6 >= logLevel) {
            Logger2.errorFormat(LOG_PREFIX, tag, msg)
        }
    }

    fun errorFormat(tag: String?, format: String?, vararg args: Any?) {
        if (6 >= logLevel) {
            Logger2.errorFormat(LOG_PREFIX, tag, String.format(format!!, *args))
        }
    }

    fun info(tag: String?, msg: String?) {
        if (4 >= logLevel) {
            Logger2.info(LOG_PREFIX, tag, msg)
        }
    }

    fun warn(tag: String?, msg: String?) {
        if (5 >= logLevel) {
            Logger2.warningFormat(LOG_PREFIX, tag, msg)
        }
    }

    fun warnFormat(tag: String?, format: String?, vararg args: Any?) {
        if (5 >= logLevel) {
            Logger2.warningFormat(LOG_PREFIX, tag, String.format(format!!, *args))
        }
    }

}
