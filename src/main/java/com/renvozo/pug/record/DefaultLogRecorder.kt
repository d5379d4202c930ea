/*
 * Supplies the PugConfig lookup that DefaultLogRecorderLogWriterFactory reads.
 */
package com.renvozo.pug.record

import com.renvozo.pug.core.PugConfig

class DefaultLogRecorder {
    fun getConfig(): PugConfig? {
        return null
    }
}
