/*
 * Keeps a cache directory within a size budget. Each newly added file starts a background pass
 * that deletes other files in the same directory. A file is spared if it is still tracked or
 * locked. Deletion stops once the total size is within maxSize or the file count drops to
 * minFileCount. Tracking comes from onFileAdded and onFileRemoved, and lock and unlock protect
 * files in use. All passes run in order on one worker thread.
 */
package cache.file

import com.renvozo.lib.videocache3.util.FileUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FileCacheCleaner(
    val maxSize: Long,
    minFileCount: Int
) : FileCacheListener {

    /**
     * Values of 3 or less are clamped to 3; for example 1 becomes 3 and 10 stays 10.
     */
    val minFileCount = if (minFileCount <= 3) 3 else minFileCount

    /**
     * A single thread, so clean passes never overlap and run in submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val files = ConcurrentHashMap<String, File>(8)
    private val locked = ConcurrentHashMap.newKeySet<String>()

    override fun lock(file: File) {
        locked.add(file.absolutePath)
    }

    override fun unlock(file: File) {
        locked.remove(file.absolutePath)
    }


    override fun onFileRemoved(file: File) {
        files.remove(file.absolutePath)
    }

    override fun onFileAdded(file: File) {
        // A path that is already tracked schedules no new pass.
        if (files.containsKey(file.absolutePath)) {
            return
        }

        files[file.absolutePath] = file
        scheduleClean(file)
    }

    private fun scheduleClean(file: File) {
        executor.submit(CleanTask(file))
    }

    private inner class CleanTask(private val file: File) : Runnable {
        private fun computeSizes(files: List<File>): Pair<Long, Array<Long>> {
            val sizes = Array(files.size) { 0L }
            var size = 0L
            files.forEachIndexed { index, fileItem ->
                val fileSize = FileUtils.getFileSize(fileItem)
                size += fileSize
                sizes[index] = fileSize
            }

            return size to sizes
        }

        private fun tryDelete(file: File): Boolean {
            return FileUtils.deleteFile(file)
        }

        private fun cleanFiles(files: List<File>) {

            val (totalSize, sizes) = computeSizes(files)
            var mTotalSize = totalSize
            var mFileCount = files.size

            files.forEachIndexed { index, fileItem ->
                // Files still tracked by the cache, or locked by a flow, are skipped
                if (this@FileCacheCleaner.files.containsKey(fileItem.absolutePath) || fileItem.absolutePath in locked) {
                    return@forEachIndexed
                }
                // This non-local return ends the whole pass, not just this file. Example: maxSize
                // 100, minFileCount 3, five untracked 40-byte files. The first deletion leaves 160
                // bytes and 4 files, the second leaves 120 bytes and 3 files, and the third file
                // hits this return.
                if (mFileCount <= minFileCount) {
                    return
                }

                if (mTotalSize > maxSize) {
                    val fileSize = fileItem.length()
                    if (tryDelete(fileItem)) {
                        // Subtracts the size measured at the start of the pass, not a fresh
                        // reading.
                        mTotalSize -= sizes[index]
                        mFileCount -= 1
                    }
                } else {
                    // Once the total is within maxSize, the remaining files are passed over one by
                    // one without deleting.
                    return@forEachIndexed
                }
            }
        }

        override fun run() {
            FileUtils.touch(file)

            // Throws if the file has no parent; because the task runs via submit, the exception
            // stays in the unused Future.
            val parentDir = file.parentFile!!
            val files = FileUtils.listFiles(parentDir)
            cleanFiles(files)
        }
    }

    companion object {

    }
}
