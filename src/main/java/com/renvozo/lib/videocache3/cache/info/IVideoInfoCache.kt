package com.renvozo.lib.videocache3.cache.info

import java.io.File

/** What is known of a cache file: its full length once loaded to the end. */
interface IVideoInfoCache {
    val file: File

    fun setContentLength(length: Long)

    /** The file holds its whole content. */
    fun isComplete(): Boolean

    enum class Mode { DISK }

    companion object {
        /** Info kept on disk beside the cache file at [path] (path + ".info"). */
        @JvmStatic
        fun create(mode: Mode, path: String): IVideoInfoCache = object : IVideoInfoCache {
            override val file = File(path)
            private val info = File("$path.info")

            override fun setContentLength(length: Long) = info.writeText(length.toString())

            override fun isComplete(): Boolean {
                val length = if (info.isFile) info.readText().toLongOrNull() ?: 0L else 0L
                return length > 0 && file.length() == length
            }
        }
    }
}
