package com.renvozo.lib.videocache3.cache

import java.io.ByteArrayOutputStream

/** Holds a loaded file in memory until it is closed. */
class DownloadCache {
    private val bytes = ByteArrayOutputStream()

    @Synchronized
    fun write(data: ByteArray, count: Int) = bytes.write(data, 0, count)

    @Synchronized
    fun size(): Long = bytes.size().toLong()

    @Synchronized
    fun toByteArray(): ByteArray = bytes.toByteArray()

    @Synchronized
    fun close() = bytes.reset()
}
