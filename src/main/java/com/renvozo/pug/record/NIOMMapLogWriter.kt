/*
 * Holds NIOMMapLogWriter's sizing: at most 10 MiB (10,485,760 bytes) per file and 128 KiB (131,072
 * byte) pages, each computed lazily on first access.
 */
package com.renvozo.pug.record

import com.renvozo.pug.core.PugConfig

class NIOMMapLogWriter(mConfig: PugConfig) {
    /** 单个文件最大 */
    private val FILE_MAX_SIZE: Long by lazy {
        10 * 1024 * 1024L
    }

    private var currentName: String = ""
    private var currentValue: String = ""
    private val PAGE_SIZE: Long by lazy {
        128 * 1024L
    }
}
