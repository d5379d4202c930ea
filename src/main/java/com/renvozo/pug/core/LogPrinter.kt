/*
 * Sends a message to android.util.Log at the matching numeric level, skipping levels below
 * minLevel.
 */
package com.renvozo.pug.core

import android.util.Log

object LogPrinter {

    // levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
    private var minLevel = 1

    @JvmStatic
    fun printLog(level: Int, tag: String, msg: String) {
        // The default minLevel of 1 drops verbose, and levels outside 0 to 4 match no branch.
        if (level >= minLevel) {
            when (level) {
                0 -> Log.v(tag, msg)
                1 -> Log.d(tag, msg)
                2 -> Log.i(tag, msg)
                3 -> Log.w(tag, msg)
                4 -> Log.e(tag, msg)
            }
        }
    }
}
