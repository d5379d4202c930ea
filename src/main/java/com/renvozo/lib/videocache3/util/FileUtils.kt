package com.renvozo.lib.videocache3.util

import java.io.File

/** File helpers of the video cache: sizes, deletes, and the least recently used order. */
object FileUtils {
    @JvmStatic
    fun getFileSize(file: File): Long = if (file.isFile) file.length() else 0L

    @JvmStatic
    fun deleteFile(file: File): Boolean = !file.exists() || file.delete()

    /** Marks the file as just used, so cleaning takes it last. */
    @JvmStatic
    fun touch(file: File) {
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis())
        }
    }

    /** The files of the directory, least recently used first. */
    @JvmStatic
    fun listFiles(dir: File): List<File> =
        dir.listFiles()?.filter { it.isFile }?.sortedBy { it.lastModified() } ?: emptyList()
}
