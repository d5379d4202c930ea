package cache.file

import java.io.File

/**
 * FileCacheCleaner implements this to track files in use and trigger cleanup.
 */
interface FileCacheListener {
    fun onFileRemoved(file: File)
    fun onFileAdded(file: File)

    /** Keeps [file] from being cleaned while a cache flow reads or writes it, until [unlock]. */
    fun lock(file: File) {}

    fun unlock(file: File) {}
}
