/*
 * Takes one log entry as an integer level, a tag and message text.
 */
package com.renvozo.mtimagekit

interface LogSink {
    fun log(level: Int, tag: String, msg: String)
}
