/*
 * Keeps undo timeline snapshots in an in-memory LRU cache and spills entries pushed out by
 * eviction to files in a per-session cache directory. Evicted entries go into an ordered queue,
 * and once the queue reaches ioWriteThreshold a coroutine in AppScope writes the whole queue.
 * Three pluggable writers each serialize one part of a snapshot (media model, AR model, business
 * data) into its own file. A caller must call initialize and set all three writers, because
 * canWrite gates both queuing and writing. destroy stops writing, empties memory and queue, and
 * deletes the session directory in the background.
 */
package com.renvozo.library.mtmediakit.utils.undo

import android.content.Context
import android.text.TextUtils
import android.util.LruCache
import app.media.util.MediaCacheFileUtils
import app.scope.AppScope
import log.EffectLog
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class UndoActionLruCache {

    companion object {
        val TAG = "UndoActionLruCache"
        private val memoryCacheKey: String = "KEY_EXPORT_IMPORT_MEMORY_CACHE"
        private val ioWriteCacheKey: String = "KEY_EXPORT_IMPORT_IO_WRITE_CACHE"
        private val tagKey: String = "KEY_EXPORT_IMPORT_TAG"
        /**
         * Shared by every instance. memoryCacheSize is read only when an instance's lazy
         * memoryCache is first built, so changing it later does not resize an existing cache.
         */
        @JvmField
        var memoryCacheSize: Int = 20
        /**
         * A batch write is launched whenever the queue holds at least this many states; with 10,
         * the tenth queued eviction launches a write of all 10.
         */
        @JvmField
        var ioWriteThreshold: Int = 10
        @JvmField
        var ioWriteLimit: Int = 10
        /**
         * When non-null it replaces the default cache directory, but only if cacheDirPath has not
         * been set yet.
         */
        @JvmField
        var cacheParentDir: File? = null
    }

    /**
     * Pairs a snapshot with its cache key so a queued state can be written or re-queued under the
     * same key.
     */
    data class EditState(val key: String, val timelineWrap: TimeLineWrap)

    data class TimeLineWrap(var businessData: MTUndoManager.MTUndoData,
                            var mediaTimelineModel: Any,
                            var arTimelineModel: Any)

    /**
     * Returning false marks the entry as failed, so it stays queued for the next batch.
     */
    interface TimelineWriter {
        fun write(fn: String, model: Any?): Boolean
    }

    interface BusinessWriter {
        fun write(fn: String, model: MTUndoManager.MTUndoData?): Boolean
    }

    private var businessWriter: BusinessWriter? = null
    private var mediaWriter: TimelineWriter? = null
    private var arWriter: TimelineWriter? = null
    private var context: Context? = null
    private var debug = false
    private var cacheDirPath: String? = null
    private var dirTag: String? = null
    private var cacheDirName = "undo"
    private val mediaSuffix = "_MEDIA"
    private val arSuffix = "_AR"
    private val businessSuffix = "_BUS"

    /**
     * Atomic because canWrite reads it from the eviction callback and from coroutine threads.
     */
    private val destroyed: AtomicBoolean = AtomicBoolean(false)
    private val lockIOWait: Any by lazy { Any() }
    private val memoryCache: LruCache<String, TimeLineWrap> by lazy {
        object : LruCache<String, TimeLineWrap>(memoryCacheSize) {

            /**
             * LruCache also calls this for explicit removals and replacements, but only true
             * evictions are queued.
             */
            override fun entryRemoved(evicted: Boolean, key: String?, oldValue: TimeLineWrap?, newValue: TimeLineWrap?) {
                if (!evicted) return
                synchronized(lockIOWait) {
                    if (!canWrite()) return
                    // The null-safe check is true for a null or empty key, and such entries are
                    // dropped.
                    if (key?.isEmpty() != false || oldValue == null) return
                    // Queuing an existing key again replaces its state but keeps its original
                    // place in the insertion order.
                    ioWrite[key] = EditState(key, oldValue)
                    if (ioWrite.size >= ioWriteThreshold) {
                        // The batch gets a copy, so the coroutine does not iterate the map while
                        // it changes under the lock. Entries stay queued until written, so every
                        // later eviction at or above the threshold launches another batch that
                        // includes them.
                        val writes = ioWrite.values.toTypedArray()
                        AppScope.scope.launch {
                            writeFileCache(writes)
                        }
                    }
                }
            }
        }
    }

    /**
     * Insertion-ordered queue of evicted states waiting to be written; every access is guarded by
     * lockIOWait.
     */
    private val ioWrite: LinkedHashMap<String, EditState> by lazy {
        LinkedHashMap<String, EditState>()
    }

    /**
     * Builds the path <cacheDir>/undo/<dirTag>/ once and keeps it until destroy. If no cache
     * directory is found, cacheDirPath stays null and writeFileCache stops early.
     */
    private fun createCacheSaveDirectory(context: Context) {
        // initialize normally sets dirTag; this covers the case where it is still null.
        if (dirTag == null) {
            dirTag = System.nanoTime().toString()
            if (debug) {
                EffectLog.i(TAG, "createCacheSaveDirectory DIR_TAG: ${dirTag}")
            }
        }
        if (TextUtils.isEmpty(cacheDirPath)) {
            val cacheDir = if (cacheParentDir != null) {
                cacheParentDir.also { parentDir ->
                    if (parentDir != null) {
                        if (debug) {
                            EffectLog.d(TAG, "business set cache parent dir: ${cacheParentDir}")
                        }
                    }
                }
            } else {
                MediaCacheFileUtils.getCacheSaveDirectory(context)
            }
            if (cacheDir == null || TextUtils.isEmpty(cacheDir.path)) {
                EffectLog.e(TAG, "createCacheSaveDirectory fail, getCacheSaveDirectory: ${cacheDir?.path}")
                return
            }
            // For example, a cache dir "/c" with tag "123" gives "/c/undo/123/".
            val saveFile = "${cacheDir.path}${File.separator}${cacheDirName}${File.separator}${dirTag}${File.separator}"
            cacheDirPath = saveFile
            if (!MediaCacheFileUtils.exists(saveFile)) {
                MediaCacheFileUtils.createDirectory(saveFile)
                if (debug) {
                    EffectLog.d(TAG, "createCacheSaveDirectory ${saveFile}")
                }
            }
        }
    }

    private fun removeLruCache(keys: ArrayList<String>, saveFile: String?) {
        AppScope.scope.launch {
            keys.forEach { key ->
                if (saveFile != null) {
                    val mediaFile = "${saveFile}_$key$mediaSuffix"
                    val arFile = "${saveFile}_$key$arSuffix"
                    val businessFile = "${saveFile}_$key$businessSuffix"
                    MediaCacheFileUtils.deleteFile(File(mediaFile), true)
                    MediaCacheFileUtils.deleteFile(File(arFile), true)
                    MediaCacheFileUtils.deleteFile(File(businessFile), true)
                    EffectLog.d(TAG,"removeLruCache: key:${key}")
                }
            }
        }
    }

    /**
     * The path is captured before destroy nulls cacheDirPath, so the background delete still
     * targets this session's directory.
     */
    private fun deleteCacheSaveDirectory() {
        val removeFile = cacheDirPath
        val removeTag = dirTag
        AppScope.scope.launch {
            if (removeFile != null) {
                val fileDir = File(removeFile)
                MediaCacheFileUtils.deleteFile(fileDir, true)
                EffectLog.d(TAG, "deleteCacheSaveDirectory ${removeFile}")
            }
        }
    }

    /**
     * For each state it writes files named dirPath + "_" + key + suffix. Because dirPath ends with
     * a separator, key "a1" gives "/c/undo/123/_a1_MEDIA", "_a1_AR" and "_a1_BUS".
     */
    private fun writeFileCache(writes: Array<EditState>) {
        EffectLog.d(TAG, "writeFileCache")
        if (!canWrite()) {
            EffectLog.d(TAG, "writeFileCache fail, is destroy")
            return
        }
        // A missing context, directory or writer leaves entries queued in ioWrite.
        val context = context ?: return
        createCacheSaveDirectory(context)
        val dirPath = cacheDirPath ?: return
        val business = businessWriter ?: return
        val media = mediaWriter ?: return
        val ar = arWriter ?: return

        writes.forEach {
            if (!canWrite()) {
                EffectLog.d(TAG, "writeFileCache fail, is destroy")
                // This skips only the current entry; the loop goes on, re-checking canWrite for
                // each remaining entry.
                return@forEach
            }
            val key = it.key
            val fnMedia = "${dirPath}_${key}${mediaSuffix}"
            val fnAR = "${dirPath}_${key}${arSuffix}"
            val fnBusiness = "${dirPath}_${key}${businessSuffix}"
            var success = true
            // A file that already exists is not rewritten, so a retried entry only redoes the
            // parts that failed before.
            if (!MediaCacheFileUtils.exists(fnMedia)) {
                val fnMediaIO = media.write(fnMedia, it.timelineWrap.mediaTimelineModel)
                if (!fnMediaIO) {
                    success = false
                    EffectLog.w(TAG, "writeFileCache, media:${fnMedia}")
                }
            } else {
                if (debug) {
                    EffectLog.d(TAG, "fnMedia exist: ${fnMedia}")
                }
            }
            if (!MediaCacheFileUtils.exists(fnAR)) {
                val fnARIO = ar.write(fnAR, it.timelineWrap.arTimelineModel)
                if (!fnARIO) {
                    success = false
                    EffectLog.w(TAG, "writeFileCache, AR:${fnAR}")
                }
            } else {
                if (debug) {
                    EffectLog.d(TAG, "fnAR exist: ${fnAR}")
                }
            }
            if (!MediaCacheFileUtils.exists(fnBusiness)) {
                val fnBusinessIO = business.write(fnBusiness, it.timelineWrap.businessData)
                if (!fnBusinessIO) {
                    success = false
                    EffectLog.e(TAG, "writeFileCache, business:${fnBusiness}")
                }
            } else {
                if (debug) {
                    EffectLog.d(TAG, "fnBusiness exist: ${fnBusiness}")
                }
            }

            // A failed entry is put back in the queue for a later batch. A fully written entry is
            // removed, so it is not written again.
            if (!success) {
                synchronized(lockIOWait) {
                    ioWrite[key] = it
                }
                EffectLog.i(TAG, "writeFileCache fail, add ioWrite, ${key}")
            } else {
                synchronized(lockIOWait) {
                    ioWrite.remove(key)
                }
                if (debug) {
                    EffectLog.i(TAG, "writeFileCache success, remove ioWrite, ${key}" + " " + " thread:${Thread.currentThread().name}")
                }
            }
        }
    }

    /**
     * Throws for a null context. Each call picks a new dirTag, but an already built cacheDirPath
     * is reused until destroy clears it.
     */
    fun initialize(context: Context?) {
        this.context = context ?: throw RuntimeException("context is null")
        dirTag = System.nanoTime().toString()
        destroyed.set(false)
        EffectLog.i(TAG, "init ${dirTag}")
    }

    /**
     * All three writers and a context must be present; clearTimelineWriters or destroy makes this
     * false.
     */
    fun canWrite(): Boolean {
        return !destroyed.get() && context != null && businessWriter != null && mediaWriter != null && arWriter != null
    }

    /**
     * Only businessWriter is cleared here, so the media and AR writers survive unless
     * clearTimelineWriters is called.
     */
    fun destroy() {
        // The lock is reentrant. Writing is turned off first, so evictAll queues nothing and
        // launches no batch.
        destroyed.set(true)
        synchronized(lockIOWait) {
            memoryCache.evictAll()
            ioWrite.clear()
        }
        deleteCacheSaveDirectory()
        // These are reset so a later initialize and write build a fresh session directory.
        cacheDirPath = null
        dirTag = null
        businessWriter = null
        context = null
        EffectLog.i(TAG, "onDestroy")
    }

    /**
     * Writing stays disabled until both timeline writers are set again.
     */
    fun clearTimelineWriters() {
        mediaWriter = null
        arWriter = null
    }

    fun setMediaWriter(writer: TimelineWriter) {
        mediaWriter = writer
    }

    fun setArWriter(writer: TimelineWriter) {
        arWriter = writer
    }

    fun setBusinessWriter(writer: BusinessWriter) {
        businessWriter = writer
    }

}
