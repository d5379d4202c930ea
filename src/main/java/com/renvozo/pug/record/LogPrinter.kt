/*
 * Offers a print entry point taking a log priority, tag and message.
 */
package com.renvozo.pug.record

class LogPrinter {
    fun print(priority: Int, tag: String, message: String) {
        throw NullPointerException()
    }
}
