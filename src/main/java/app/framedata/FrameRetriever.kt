package app.framedata

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

/**
 * Decodes single frames of a video. One retriever stays open on the last video when the caller
 * asks to keep it, so frames of the same video don't reopen the file.
 */
class FrameRetriever private constructor() {
    private var retriever: MediaMetadataRetriever? = null
    private var openPath: String? = null

    @Synchronized
    fun openVideo(path: String, hasCache: Boolean): Boolean {
        if (hasCache && path == openPath && retriever != null) {
            return true
        }
        release()
        return try {
            retriever = MediaMetadataRetriever().apply { setDataSource(path) }
            openPath = path
            true
        } catch (e: RuntimeException) {
            release()
            false
        }
    }

    /** The frame nearest to [seconds] of the open video, or null if [path] isn't open. */
    @Synchronized
    fun getVideoBitmap(path: String, seconds: Float): Bitmap? {
        if (path != openPath) return null
        return retriever?.getFrameAtTime((seconds * 1_000_000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    }

    @Synchronized
    fun release() {
        try {
            retriever?.release()
        } catch (ignored: Exception) {
        }
        retriever = null
        openPath = null
    }

    companion object {
        private val singleton = FrameRetriever()

        @JvmStatic
        fun getSingleton(): FrameRetriever = singleton
    }
}
