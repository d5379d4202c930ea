/*
 * Builds a new NIOMMapLogWriter from the holder's config on each invoke, asserting that config is
 * non-null.
 */
package com.renvozo.pug.record

private class DefaultLogRecorderLogWriterFactory(
    private val holder: DefaultLogRecorder
) : () -> NIOMMapLogWriter {
    override fun invoke(): NIOMMapLogWriter {
        return NIOMMapLogWriter(holder.getConfig()!!)
    }
}
