package com.renvozo.lib.videocache3.main

/** Hears a cache load: each chunk, the end, and a failure. */
interface DownloadListener {
    fun onProgress(progress: Int, offset: Long, length: Long, downloaded: Long, total: Long)

    fun onDownloadComplete()

    fun onError()
}
