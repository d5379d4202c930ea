package com.renvozo.webview.listener

import android.content.Context
import android.graphics.Bitmap
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.video.CompressVideoParams
import com.renvozo.webview.protocol.video.VideoInfo

/**
 * The video work that pages ask of the app: compress, clip, and read a video's facts.
 */
interface VideoScriptListener {
    suspend fun compressVideo(context: Context, compressVideoParams: CompressVideoParams, savePath: String): Boolean

    suspend fun clipVideo(context: Context, src: String, startTime: Double, endTime: Double, savePath: String): Boolean

    /** In seconds. */
    fun getVideoDuration(context: Context, src: String): Float

    fun getVideoFrame(commonWebView: CommonWebView, path: String): Bitmap?

    fun getVideoInfo(commonWebView: CommonWebView, src: String): VideoInfo?
}
