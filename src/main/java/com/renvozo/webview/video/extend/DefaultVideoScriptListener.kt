/*
 * Implements the video operations of the web bridge. Uploads go through a lazily built upload
 * client, and each in-flight call is tracked in a map keyed by app key plus file path so that it
 * can be cancelled later. Compression and clipping run on the IO dispatcher, each with its own
 * editor wrapper, which is released when the suspend call exits. Upload, cancel and the completion
 * callback all lock on this instance before they touch the map. Duration, frame and info queries
 * each build a fresh wrapper and return its result.
 */
package com.renvozo.webview.video.extend

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import app.upload.UploadStatistics
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.meitu.MPuffBean
import com.renvozo.puff.meitu.MPuffClient
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.ScriptListener
import com.renvozo.webview.listener.VideoScriptListener
import com.renvozo.webview.protocol.video.VideoInfo
import com.renvozo.webview.protocol.video.CompressVideoParams
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** 视频相关的OPEN API的默认实现 */
open class DefaultVideoScriptListener(
    application: Application,
    test: Boolean,
    enableApm: Boolean = true
) : ScriptListener, VideoScriptListener {
    /**
     * Built on first use, so the config is applied once per instance, with both timeout values set
     * to 5000.
     */
    private val sPuff: MPuffClient by lazy {
        MPuffClient.create(
            PuffConfig.Builder(application)
                .test(test)
                .enableApm(enableApm)
                .timeout(5000, 5000)
                .build()
        )
    }

    /**
     * Subclasses can override these two hooks to pass headers and extra params into every upload
     * bean; both default to null.
     */
    open fun getCustomHeaders(): String? = null
    open fun getExtraParams(): String? = null

    /**
     * A second upload with the same appKey and filePath replaces the earlier entry, so only the
     * latest call can be cancelled.
     */
    private val pendingCalls = HashMap<String, Puff.Call>()
    @Synchronized
    override fun uploadFile(
        appKey: String,
        filePath: String,
        type: String,
        extension: String,
        callback: (Int, Long, Int, String?) -> Unit
    ) {
        val bean: MPuffBean = sPuff.createLegacyPuffBean(
            appKey, filePath,
            PuffFileType(type, extension), getCustomHeaders(), getExtraParams()
        )
        val call = sPuff.newCall(bean)
        val uploadCallback = object : Puff.Callback {
            private var fileSize: Long = 0

            override fun onBeforeUpload(bean: PuffBean) {}

            // The size is stored so that completion can report it, and each progress event reports
            // status 0 and code 0 with no data.
            override fun onProgress(path: String, size: Long, progress: Double) {
                fileSize = size
                callback(0, fileSize, 0, null)
            }

            override fun onStatistics(stats: UploadStatistics) {}

            // The entry is removed before reporting, so a later cancelUpload returns false. On
            // success the status is 0 with the result's code and data. Otherwise the status is
            // 400, with the result's code, or 400 when the result is null.
            override fun onComplete(result: Puff.Result?, stats: UploadStatistics?) {
                synchronized(this@DefaultVideoScriptListener) { pendingCalls.remove(appKey + filePath) }
                if (result?.isSuccess == true) {
                    callback(0, fileSize, result.code, result.data.toString())
                } else {
                    callback(400, fileSize, result?.code ?: 400, result.toString())
                }
            }

            override fun onRetry(retryCount: Int) {}
        }
        // The call is registered before it is enqueued, so a completion that removes the key
        // always finds the entry already present.
        pendingCalls[appKey + filePath] = call
        call.enqueue(uploadCallback)
    }

    @Synchronized
    override fun cancelUpload(appKey: String, filePath: String): Boolean {
        // Returns false when no pending call exists, for example after completion or for an
        // unknown key.
        val call = pendingCalls.remove(appKey + filePath) ?: return false
        call.cancel()
        return true
    }

    override suspend fun compressVideo(
        context: Context,
        compressVideoParams: CompressVideoParams,
        savePath: String
    ): Boolean {
        val wrapper = VideoEditorWrapper(context)
        return try {
            // The continuation resumes with the wrapper's result or rethrows its exception to the
            // suspended caller.
            suspendCancellableCoroutine {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        it.resume(wrapper.compressVideo(compressVideoParams, savePath))
                    } catch (e: Exception) {
                        it.resumeWithException(e)
                    }
                }
            }
        } catch (e: CancellationException) {
            // On cancellation, the wrapper's work is cancelled and false is returned instead of
            // propagating the exception.
            wrapper.cancel()
            false
        } finally {
            // Runs on every exit path, whether success, failure or cancellation.
            wrapper.release()
        }
    }

    override suspend fun clipVideo(
        context: Context,
        src: String,
        startTime: Double,
        endTime: Double,
        savePath: String
    ): Boolean {
        val wrapper = VideoEditorWrapper(context)
        return try {
            // Same pattern as compressVideo, but cutting src between startTime and endTime.
            suspendCancellableCoroutine {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        it.resume(wrapper.cut(src, startTime, endTime, savePath))
                    } catch (e: Exception) {
                        it.resumeWithException(e)
                    }
                }
            }
        } catch (e: CancellationException) {
            wrapper.cancel()
            false
        } finally {
            wrapper.release()
        }
    }

    /**
     * Each query builds a new wrapper from the given context.
     */
    override fun getVideoDuration(context: Context, src: String): Float {
        return VideoEditorWrapper(context).getVideoDuration(src)
    }

    override fun getVideoFrame(commonWebView: CommonWebView, path: String): Bitmap? {
        return VideoEditorWrapper(commonWebView.context).getVideoFrame(path)
    }

    override fun getVideoInfo(commonWebView: CommonWebView, src: String): VideoInfo? {
        return VideoEditorWrapper(commonWebView.context).getVideoInfo(commonWebView, src)
    }
}
