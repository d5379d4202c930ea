/*
 * Wraps a media editor to read video metadata and to strip a video's audio into a file. Each call
 * gets its own editor from createVideoEditor with hardware decoding and encoding turned off. It
 * runs on the IO dispatcher and closes, then releases, the editor when done. Extracted audio is
 * written into the given directory under a name built from md5() of the video path, so extracting
 * the same video again overwrites one file.
 */
package com.talralor.genme.utils

import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.media.tools.editor.MTMVVideoEditor
import com.renvozo.media.tools.editor.VideoEditorFactory
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.BaseVideoInfo
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.utils.AppFileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VideoEditorUtils {
    private val editorAudioDir = DirUtils.getDirPath("editor_audio")

    /**
     * Creates the directory when it is missing, then names the file from the video path plus
     * ".mp3".
     */
    private fun buildAudioFilePath(videoPath: String, audioPath: String): String {
        if (!AppFileUtils.exists(audioPath)) {
            // create new audio dir
            AppFileUtils.createDir(audioPath)
        }
        return audioPath + File.separator + videoPath.md5() + ".mp3"
    }

    @JvmStatic
    suspend fun getVideoInfo(path: String): BaseVideoInfo? {
        // Exceptions thrown inside the block are caught locally and become null.
        return withContext(Dispatchers.IO + CoroutineScopes.exceptionHandler) {
            val videoEditor = createVideoEditor()
            try {
                //打开视频
                val flag = videoEditor.open(path)
                // When the editor cannot open the path, null is returned without reading any
                // fields.
                if (!flag) {
                    null
                } else {
                    // The editor duration is multiplied by 1000 and truncated. For example, 12.5
                    // becomes 12500.
                    val videoInfo =
                        BaseVideoInfo(
                            path,
                            videoEditor.showWidth,
                            videoEditor.showHeight,
                            (videoEditor.videoDuration * 1000).toLong()
                        )
                    // Fields are filled as mapped here and not by their names. For instance,
                    // rotation receives frameAmount and coverPath receives the formatted file
                    // size.
                    videoInfo.audioPath = videoEditor.getCodeName(1)
                    videoInfo.mimeType = videoEditor.getCodeName(0)
                    videoInfo.fileSize = videoEditor.videoBitrate
                    videoInfo.speed = videoEditor.averFrameRate
                    videoInfo.startTime = videoEditor.audioBitrate
                    videoInfo.rotation = videoEditor.frameAmount
                    videoInfo.quality = videoEditor.videoFormat
                    val fileSize = File(path).length()
                    videoInfo.coverPath = AppFileUtils.formatFileSize(fileSize)
                    videoInfo
                }
            } catch (e: Exception) {
                null
            } finally {
                // Runs on every outcome, so the editor is closed and released whether open fails,
                // succeeds or throws.
                videoEditor.close()
                videoEditor.release()
            }
        }
    }

    @JvmStatic
    fun createVideoEditor(): MTMVVideoEditor {
        val videoEditor = VideoEditorFactory.obtainVideoEditor(BaseApplication.getApplication())
        videoEditor.setEnableHardwareDecoder(false)
        videoEditor.setEnableHardwareEncoder(false)
        return videoEditor
    }

    suspend fun extractAudio(videoPath: String, audioPath: String): String? = withContext(
        Dispatchers.IO) {
        val startTime = System.currentTimeMillis()

        val videoEditor = createVideoEditor()
        // This local shadows the parameter. From here on, audioPath is the full output file path,
        // not the directory.
        val audioPath = buildAudioFilePath(videoPath, audioPath)
        val audioFile = File(audioPath)
        val finalVideoPath = videoPath

        val extractAudioResult = kotlin.runCatching {
            // The old file is deleted first, so the existence check at the end reflects only this
            // run. Any exception here is captured by runCatching.
            AppFileUtils.deleteFile(audioFile.path)

            videoEditor.stripVideo(
                finalVideoPath,
                audioPath, 0f, -1f
            )
        }
        // Cleanup sits outside runCatching, so it runs after both success and failure.
        videoEditor.close()
        videoEditor.release()

        // The result and elapsed time are logged only on success and when isNetworkModeOne is
        // true.
        if (extractAudioResult.isSuccess && AppConfigHelper.isNetworkModeOne()) {
            val number = extractAudioResult.getOrThrow()
            Debug.m(
                "VideoEditorUtils",
                "extractAudio result = $number time = $${System.currentTimeMillis() - startTime}"
            )
        }
        extractAudioResult.exceptionOrNull()
            ?.let {
                Debug.h("VideoEditorUtils", "extractAudio exception!", it)
            }

        // Returns the path only when stripVideo returned a non-negative value and the file exists.
        // A thrown exception maps to -1 and yields null.
        if (extractAudioResult.getOrElse { -1 } >= 0 && AppFileUtils.exists(audioPath)) {
            audioPath
        } else {
            null
        }
    }
}
