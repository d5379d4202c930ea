package cache.file

import java.io.File

/**
 * FileCacheCleaner implements this to track files in use and trigger cleanup.
 */
interface FileCacheListener {
    fun onFileRemoved(file: File)
    fun onFileAdded(file: File)
}
