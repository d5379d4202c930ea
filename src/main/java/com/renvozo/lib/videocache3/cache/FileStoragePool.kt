package com.renvozo.lib.videocache3.cache

import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap

/**
 * The cache files a flow writes: [getStorage] writes blocks at their positions, [getIndex] keeps
 * how far each file is written without a gap from its start.
 */
class FileStoragePool(private val config: StorageConfig) {
    private val storage = FileStorage()
    private val index = FileIndex()

    fun getStorage() = storage

    fun getIndex() = index

    inner class FileStorage {
        private val open = ConcurrentHashMap<String, RandomAccessFile>()

        fun write(path: String, position: Long, data: ByteArray, count: Int) {
            val file = open.getOrPut(path) { File(path).parentFile?.mkdirs(); RandomAccessFile(path, config.fileMode) }
            synchronized(file) {
                file.seek(position)
                file.write(data, 0, count)
            }
        }

        fun close() {
            open.values.forEach { it.close() }
            open.clear()
        }
    }

    class FileIndex {
        private val covered = ConcurrentHashMap<String, Long>()

        fun add(path: String, position: Long, count: Int) {
            covered.compute(path) { _, end -> if (position <= (end ?: 0L)) maxOf(end ?: 0L, position + count) else end ?: 0L }
        }

        /** The bytes written from 0 on without a gap. */
        fun covered(path: String): Long = covered[path] ?: 0L

        fun release() = covered.clear()
    }
}
