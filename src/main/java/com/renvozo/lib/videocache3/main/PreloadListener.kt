package com.renvozo.lib.videocache3.main

/** Progress of one preload: start, each chunk loaded, and completion. */
abstract class PreloadListener {
    open fun onStart() {}

    open fun onProgress(code: Int, loaded: Long, offset: Long, length: Long, totalSize: Long) {}

    open fun onComplete() {}
}
