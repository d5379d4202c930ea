package com.renvozo.pug.record

/**
 * Where recorded log lines go once the log module is set up.
 */
interface LogRecorder {
    fun print(level: Int, tag: String, msg: String)
}
