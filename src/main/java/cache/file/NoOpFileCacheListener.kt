/*
 * A FileCacheListener that ignores all calls, so nothing is tracked or cleaned.
 */
package cache.file

import java.io.File

class NoOpFileCacheListener : FileCacheListener {
    override fun onFileRemoved(file: File) {
        // No op
    }

    override fun onFileAdded(file: File) {
        // No op
    }
}
