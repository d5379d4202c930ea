package com.renvozo.lib.videocache3.util

import java.io.Closeable
import java.io.IOException

object IoUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
