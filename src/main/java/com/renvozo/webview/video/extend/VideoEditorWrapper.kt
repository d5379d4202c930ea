/*
 * Wraps one MTMVVideoEditor, obtained from the application context, to cut, compress and inspect
 * video files. Each operation first opens the source path on that shared editor. cut and
 * compressVideo then attach a progress listener, build a VideoEditParams from the source's size,
 * frame rate, rotation and bitrate, and hand it to cutVideo. The query methods read metadata or a
 * frame and close the editor in a finally block. Because every call reuses the same editor, calls
 * on one instance go one after another, and release closes and then releases the editor at the end
 * of its use.
 */
package com.renvozo.webview.video.extend

import android.content.Context
import android.graphics.Bitmap
import com.renvozo.media.tools.editor.MTMVVideoEditor
import com.renvozo.media.tools.editor.VideoEditParams
import com.renvozo.media.tools.editor.VideoEditorFactory
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.protocol.video.CompressVideoParams
import com.renvozo.webview.protocol.video.VideoInfo
import com.renvozo.webview.utils.WebViewUtils
import java.io.File

private const val TAG = "MTVideoEditorWrapper"

/**
 * MVVideoEditor wrapper
 *
 */
class VideoEditorWrapper(context: Context) {

    /**
     * Single editor shared by every method; it is given the application context rather than the
     * caller's Context.
     */
    private val editor: MTMVVideoEditor = VideoEditorFactory.obtainVideoEditor(context.applicationContext)

    /** 取消 */
    fun cancel() {
        // Calls abort on the shared editor, so it affects whichever cut or compression that editor
        // is running.
        editor.abort()
    }

    /**
     * 剪辑视频
     *
     * @param src 视频绝对路径
     * @param startTime 开始时间(单位：秒)
     * @param endTime 结束时间(单位：秒)
     * @param savePath 保存路径
     * @throws ProtocolException
     */
    @Throws(ProtocolException::class)
    fun cut(src: String, startTime: Double, endTime: Double, savePath: String): Boolean {
        // A source that fails to open gives false rather than an exception; only the range checks
        // below throw.
        if (!editor.open(src)) {
            return false
        }
        editor.setListener(CutProgressListener())
        // A negative endTime means cut to the end: with a 10 s video, start 2 and end -1 give the
        // range 2 to 10.
        val realEndTime = if (endTime < 0) {
            editor.videoDuration
        } else endTime
        // The checks run in order on the resolved end: an empty or reversed range, then an end
        // past the duration, then a range equal to the whole video. Each is thrown as a 422
        // ProtocolException.
        if (startTime >= realEndTime) {
            throw ProtocolException(
                422,
                "Invalid Parameter Value. startTime($startTime) >= endTime($realEndTime)"
            )
        }
        if (realEndTime > editor.videoDuration) {
            throw ProtocolException(
                422,
                "Invalid Parameter Value. endTime($realEndTime) > duration(${editor.videoDuration})"
            )
        }
        // Cutting the full video is rejected: with duration 10, start 0 and end -1 resolve to
        // 0..10 and throw here.
        if (startTime == 0.0 && realEndTime == editor.videoDuration) {
            throw ProtocolException(
                422,
                "Invalid Parameter Value. startTime($startTime) = 0 and  endTime($realEndTime) = duration(${editor.videoDuration})"
            )
        }

        val editParams = VideoEditParams()
        // The crop rectangle spans the full displayed size, so only the time range changes; frame
        // rate, rotation and bitrate are copied from the source.
        editParams.setClipRange(0, 0, editor.showWidth, editor.showHeight, startTime, realEndTime)
        editParams.setOutputFrameRate(editor.averFrameRate)
        editParams.setVideoRotation(editor.videoRotation)
        editParams.setOutputBitrate(editor.videoOutputBitrate)
        editParams.setOutput(savePath, editor.showWidth, editor.showHeight)
        editParams.setEditMode(1)
        // The result of cutVideo is returned as it is; progress is logged by the
        // CutProgressListener set above.
        return editor.cutVideo(editParams)
    }

    /**
     * 释放
     */
    fun release() {
        // close comes before release, matching the open and close pairing used by the other
        // methods.
        editor.close()
        editor.release()
    }

    // ================================ 视频压缩主要实现逻辑 ================================

    /**
     * 根据用户传过来的参数为 quality 和 resolution 进行兼容
     */
    private fun computeScale(width: Int, height: Int, quality: String?, defaultResolution: Float): Float {
        // A null or empty quality, or any value other than low, medium or high, returns the
        // caller's defaultResolution unchanged.
        if (quality.isNullOrEmpty()) {
            return defaultResolution
        }
        val targetHeight = when (quality) {
            "low" -> {
                480f
            }
            "medium" -> {
                720f
            }
            "high" -> {
                1080f
            }
            else -> return defaultResolution
        }
        // Each quality pairs a short-side target with a long-side target (480/854, 720/1280,
        // 1080/1920), and the long target goes to whichever of width or height is larger.
        val targetLongMax = when (quality) {
            "low" -> {
                854f
            }
            "medium" -> {
                1280f
            }
            "high" -> {
                1920f
            }
            else -> return defaultResolution
        }
        val scaleW: Float
        val scaleH: Float
        // Square video takes the else branch, so its width is compared to the short target and its
        // height to the long one.
        if (width > height) {
            scaleW = targetLongMax / width
            scaleH = targetHeight / height
        } else {
            scaleW = targetHeight / width
            scaleH = targetLongMax / height
        }
        // The smaller ratio keeps both sides within their targets, and the cap of 1 never
        // upscales; for example, 1920x1080 at medium gives 1280/1920 and 720/1080, both about
        // 0.667, so the output is 1280x720.
        return scaleW.coerceAtMost(scaleH).coerceAtMost(1f)
    }

    /**
     * 评估比特率:根据视频的宽高和帧率评估
     */
    private fun estimateBitrate(width: Int, height: Int, frameRate: Float): Long {
        // Scales the pixel count by a fixed factor and by the frame rate; 1280x720 at 30 fps gives
        // about 4,500,000.
        val bitrate = (width * height * 0.16276042f * frameRate).toLong()
        return bitrate
    }

    /**
     * 压缩视频
     * @return true 压缩耗时，false 立即压缩失败
     */
    fun compressVideo(compressVideoParams: CompressVideoParams, savePath: String): Boolean {
        // As in cut, a source that cannot be opened returns false at once.
        if (!editor.open(compressVideoParams.src)) return false
        editor.setListener(CompressProgressListener())
        val editParams = VideoEditParams()
        // desireFps holds the source's average rate, and the smaller of it and the requested fps
        // is used, so a 30 fps source asked for 60 stays at 30.
        val desireFps = editor.averFrameRate

        // 帧率：目标帧率以及原始帧率中最小的那个
        val fps = desireFps.coerceAtMost(compressVideoParams.fps)

        // 旋转角度：直接获取原始旋转角度
        editParams.setOutputFrameRate(fps)
        editParams.setVideoRotation(editor.videoRotation)

        // 宽高：综合参数分析
        val videoWidth = editor.showWidth
        val videoHeight = editor.showHeight
        // computeScale gives the factor from quality, or from resolution when quality is missing
        // or unknown.
        val scaleRatio =
            computeScale(videoWidth, videoHeight, compressVideoParams.quality, compressVideoParams.resolution)
        var outWidth = (videoWidth * scaleRatio).toInt()
        var outHeight = (videoHeight * scaleRatio).toInt()
        // Clamping to the source size keeps a resolution above 1 from upscaling.
        outWidth = outWidth.coerceAtMost(videoWidth)
        outHeight = outHeight.coerceAtMost(videoHeight)
        // Odd sizes are rounded up by one to be even, so 853 becomes 854.
        if (outWidth % 2 == 1) {
            outWidth += 1
        }
        if (outHeight % 2 == 1) {
            outHeight += 1
        }
        WebViewUtils.d(TAG, "videoWidth $videoWidth * $videoHeight")
        WebViewUtils.d(TAG, "OutvideoWidth $outWidth * $outHeight")

        editParams.setOutput(savePath, outWidth, outHeight)
        editParams.setEditMode(1)

        // 比特率：自定义或者预估
        if (compressVideoParams.bitrate > 0) {
            editParams.setOutputBitrate(compressVideoParams.bitrate)
        } else {
            val bitrate = estimateBitrate(outWidth, outHeight, fps)
            editParams.setOutputBitrate(bitrate)
        }
        return editor.cutVideo(editParams)
    }

    /**
     * 获取视频时长
     */
    fun getVideoDuration(videoPath: String): Float {
        // A file that cannot be opened reports 0 instead of throwing.
        if (!editor.open(videoPath)) {
            return 0f
        }
        try {
            // 获取视频时长: 单位：秒
            return editor.videoDuration.toFloat()
        } finally {
            // close runs in finally, so the editor is closed even if reading the duration throws.
            editor.close()
        }
    }

    /**
     * 获取视频信息
     */
    fun getVideoInfo(commonWebView: CommonWebView, videoPath: String): VideoInfo? {
        // Returns null when the file cannot be opened; otherwise it fills the fields from the open
        // editor before close.
        if (!editor.open(videoPath)) {
            return null
        }
        try {
            // The size comes from File.length, and the web path from WebViewUtils.toWebPath for
            // the given webview.
            val info = VideoInfo(videoPath, File(videoPath).length(), WebViewUtils.toWebPath(commonWebView, videoPath))
            info.width = editor.showWidth
            info.height = editor.showHeight
            // 获取视频时长: 单位：秒
            info.duration = editor.videoDuration
            // format is the file name extension, such as mp4 for clip.mp4, not a value read from
            // the stream.
            info.format = File(videoPath).extension
            // 获取视频百特率
            info.bitrate = editor.videoBitrate
            info.frameRate = editor.averFrameRate
            // Rotation in degrees maps to a direction: 90 is right, 180 is down, 270 is left, and
            // 0 or any other value is up.
            info.orientation =
                when (editor.videoRotation) {
                    90 -> {
                        "right"
                    }
                    180 -> {
                        "down"
                    }
                    270 -> {
                        "left"
                    }
                    else -> "up"
                }
            return info
        } finally {
            editor.close()
        }
    }

    /**
     * 获取视频的第一帧
     *
     * @return null，表示失败，非null，成功
     */
    fun getVideoFrame(videoPath: String): Bitmap? {
        if (!editor.open(videoPath)) {
            return null
        }
        try {
            // Reads the frame at time 0; the finally block closes the editor whether this returns
            // a bitmap or throws.
            return editor.getVideoBitmap(0f)
        } finally {
            editor.close()
        }
    }

    // ================================ 进度回调 ================================

    /**
     * 压缩时的进度条监听回调
     */
    class CompressProgressListener : MTMVVideoEditor.EditorListener {

        /** 最后一次进度 */
        private var lastProgress = 0
        override fun videoEditorProgressCanceled(editor: MTMVVideoEditor?) {
            WebViewUtils.d(TAG, "videoEditorProgressCanceled $editor")
        }

        override fun videoEditorProgressBegan(editor: MTMVVideoEditor?) {
        }

        /**
         * Progress is multiplied by 100 and truncated, so 0.123 and 0.128 both give 12 and only
         * the first is logged. Because lastProgress starts at 0, values below 0.01 are never
         * logged, and total is not used.
         */
        override fun videoEditorProgressChanged(editor: MTMVVideoEditor?, progress: Double, total: Double) {
            // 进度百分比（精确到1）
            val newProgress = (progress * 100).toInt()
            if (lastProgress != newProgress) {
                lastProgress = newProgress
            } else {
                return
            }
            WebViewUtils.d(TAG, "videoEditorProgressChanged $progress")
        }

        override fun videoEditorProgressEnded(editor: MTMVVideoEditor?) {
        }

        /**
         * Failures are only logged here, with both codes.
         */
        override fun notifyEditFailed(editor: MTMVVideoEditor?, error: Double, extra: Double) {
            WebViewUtils.d(TAG, "notifyEditFailed $error $extra")
        }
    }

    /**
     * 剪辑视频时的进度条监听回调
     */
    class CutProgressListener : MTMVVideoEditor.EditorListener {

        /** 最后一次进度 */
        private var lastProgress = 0
        override fun videoEditorProgressCanceled(editor: MTMVVideoEditor?) {
            WebViewUtils.d(TAG, "videoEditorProgressCanceled $editor")
        }

        override fun videoEditorProgressBegan(editor: MTMVVideoEditor?) {
        }

        /**
         * Uses the same per-percent filtering as CompressProgressListener, with its own
         * lastProgress; a new listener is set on each cut call.
         */
        override fun videoEditorProgressChanged(editor: MTMVVideoEditor?, progress: Double, total: Double) {
            // 进度百分比（精确到1）
            val newProgress = (progress * 100).toInt()
            if (lastProgress != newProgress) {
                lastProgress = newProgress
            } else {
                return
            }
            WebViewUtils.d(TAG, "videoEditorProgressChanged $progress")
        }

        override fun videoEditorProgressEnded(editor: MTMVVideoEditor?) {
        }

        override fun notifyEditFailed(editor: MTMVVideoEditor?, error: Double, extra: Double) {
            WebViewUtils.d(TAG, "notifyEditFailed $error $extra")
        }
    }
}
