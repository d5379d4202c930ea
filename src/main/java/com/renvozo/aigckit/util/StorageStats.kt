/*
 * Computes free bytes on the data partition, taken from ANDROID_DATA or else /data, as block size
 * times available blocks, freshly on each read.
 */
package com.renvozo.aigckit.util

import android.os.StatFs
import java.io.File

/**
 * Available bytes on the /data partition.
 */
object StorageStats {
    private val dataDirectory: File =
        File(System.getenv("ANDROID_DATA") ?: "/data")

    val availableBytes: Long
        get() {
            val stats = StatFs(dataDirectory.path)
            return stats.blockSizeLong * stats.availableBlocksLong
        }
}
