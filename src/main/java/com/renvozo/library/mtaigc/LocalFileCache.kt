/*
 * Keeps a cache folder inside a given directory: init creates it if absent, then runs a recursive
 * delete of it on a new thread so files from earlier runs go away.
 */
package com.renvozo.library.mtaigc

import java.io.File
import app.aigc3.AigcLog
import app.aigc3.CacheFileUtil

object LocalFileCache {
    /**
     * lateinit, so clearAsync before init fails on the background thread.
     */
    lateinit var cacheDir: File

    private var cleaning = false

    @JvmStatic
    fun clearAsync() {
        AigcLog.debug("Clear LocalFileCache")
        cleaning = true
        Thread({ clean() }, "MtAigc-Clear-Thread").start()
    }

    @JvmStatic
    private fun clean() {
        synchronized(this) {
            CacheFileUtil.deleteRecursively(cacheDir)
            cleaning = false
        }
        AigcLog.debug("Clear LocalFileCache complete")
    }

    @JvmStatic
    fun init(dir: File) {
        cacheDir = File(dir, "cache")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        clearAsync()
    }
}
