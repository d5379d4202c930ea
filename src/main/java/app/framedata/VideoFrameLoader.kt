/*
 * Decodes one frame for a FrameDataFetcher from the video at path and hands the Bitmap to the
 * fetcher's callback, unless cancel() has been called first.
 */
package app.framedata

import android.text.TextUtils
import com.renvozo.action.video.decoder.FrameDataFetcher
import com.renvozo.library.util.Debug.Debug

/**
 * 视频帧loading
 *
 */

class VideoFrameLoader(
    private val path: String,
    private val hasCache: Boolean
) {

    /**
     * Volatile so that a cancel() from another thread is seen by a running loadFrame, which checks
     * the flag before opening the video and again before decoding.
     */
    @Volatile
    private var active = true

    fun loadFrame(item: FrameDataFetcher) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val frameRetriever = FrameRetriever.getSingleton()
        if (active && frameRetriever.openVideo(path, hasCache)) {
            val start = System.currentTimeMillis()
            Debug.log("Robin", " item start " + start + " " + item.model)
            if (active) {
                val bitmap = frameRetriever.getVideoBitmap(
                    path,
                    item.model.timeMs / 1000.0f
                )
                item.callback?.onDataReady(bitmap)
            } else {
                Debug.log("Robin", " cancel -> skip getVideoBitmap ")
            }
            Debug.log(
                "Robin",
                " item end " + (System.currentTimeMillis() - start) + " " + item.model
            )
        } else {
            if (!active) {
                Debug.log("Robin", " cancel -> skip openVideo ")
            }
            // Also reached after cancel(), so a cancelled load logs this failure line too.
            Debug.logFailure("MediaFrameRetriever", "MediaFrameRetriever $path open fail~")
        }
    }

    fun cancel() {
        active = false
    }
}
