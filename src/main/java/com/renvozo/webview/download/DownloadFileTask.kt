/*
 * Downloads a URL into a media cache file with OkHttp on the IO dispatcher, and reports progress,
 * completion and errors to registered callbacks. startDownload does its work only on its first
 * call. If no content type was given, it first sends a HEAD request to learn it, then builds the
 * file name from a hash of the URL plus the MIME extension. When resumption is enabled and the
 * final file already exists, the task completes at once; otherwise doDownload streams into a
 * ".tmp" file, resuming with a Range header, and renames it into place. Error and completion
 * notices remove the task from MTWebViewDownloadManager by URL.
 */
package com.renvozo.webview.download

import android.webkit.MimeTypeMap
import com.renvozo.webview.core.FileCacheManager
import com.renvozo.webview.utils.AuthorityUtils
import com.renvozo.webview.utils.WebViewUtils
import com.talralor.genme.utils.DirPathProvider
import ioutil.IoUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InterruptedIOException
import java.net.SocketException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Asynchronous download task
 */
class DownloadFileTask(
    private val url: String,
    private var contentType: String?,
    private val cacheable: Boolean,
    callTimeout: Long,
    private val resumable: Boolean
) {
    /**
     * Guarded by the synchronized methods; a callback added after a notice has fired does not
     * receive it.
     */
    private val callbacks: MutableList<DownloadCallback> = ArrayList()
    /**
     * Set by the first startDownload and never reset, so later calls return without doing
     * anything.
     */
    private var finished = false
    private val client: OkHttpClient
    /**
     * Stays -1 until a response arrives, and is passed to every callback.
     */
    private var responseCode = -1
    private var call: Call? = null

    /**
     * Set by cancel(); checked before the download call is created, and used to report socket
     * failures as 510.
     */
    private var cancelled = false

    /**
     * Connect is limited to 2 s and read/write to 4 s each, while callTimeout bounds the whole
     * call.
     */
    init {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(2000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(4000, TimeUnit.MILLISECONDS)
        builder.readTimeout((4000).toLong(), TimeUnit.MILLISECONDS)
        builder.callTimeout(callTimeout, TimeUnit.MILLISECONDS)
        client = builder.build()
    }

    /**
     * Error codes passed to notifyError are 431 for storage, 408 for timeout, 503 for network, 510
     * for cancelled and 400 otherwise.
     */
    private fun doDownload(savepath: String, tmpFile: File) {
        var total = 0L
        // Starts at the bytes already in tmpFile; for example, a 307200-byte partial file requests
        // "bytes=307200-".
        var resumTotal = tmpFile.length()
        total += resumTotal
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        val bufferSize = 128 * 1024
        val buffer = ByteArray(bufferSize)
        var len: Int
        var downLoadSucess = false
        val requstBuilder = Request.Builder()
            .url(url)
        if (resumTotal > 0) {
            requstBuilder.addHeader("Range", "bytes=" + resumTotal + "-")
        }
        var response: Response? = null
        try {
            // Checking under the same lock as cancel() means a cancel before the call exists stops
            // the task; this return sends no notification.
            synchronized(this) {
                if (cancelled) return
                call = client.newCall(requstBuilder.build())
            }
            response = call!!.execute()
            val body = response.body
            responseCode = response.code
            if (response.isSuccessful && body != null) {
                // check storage
                val bytesMax = DirPathProvider.getAvailableStorageKb()
                val dataLen = body.contentLength()
                // Free space must be at least 1.5 times the body size in KB; a 10 MB body needs
                // about 15360 KB free.
                if (bytesMax < dataLen * 1.5 / 1024) {
                    notifyError(431, total, total, "Storage Data Too Large")
                    return
                }
                // Any code other than 206 means the server sent the whole file, so the counters
                // reset and the tmp file is overwritten, because append is false below.
                if (response.code != 206) {
                    resumTotal = 0
                    total = 0
                }
                // For 206, total becomes the prior bytes plus the remaining length, for example
                // 307200 + 716800 = 1048576.
                total += dataLen
                fos = FileOutputStream(tmpFile, response.code == 206)
                inputStream = body.byteStream()
                len = inputStream.read(buffer)
                while (len >= 0) {
                    resumTotal += len
                    fos.write(buffer, 0, len)
                    len = inputStream.read(buffer)
                    // Progress fires after each read, so the last call comes after the
                    // end-of-stream read and repeats the final values.
                    notifyProgress(resumTotal, total)
                }
                downLoadSucess = true
            } else {
                // Deleting the partial file makes the next attempt start from zero.
                tmpFile.delete()
                notifyError(400, resumTotal, total, "code is $responseCode")
                return
            }
        } catch (e: InterruptedIOException) {
            // Caught before SocketException so that socket timeouts, which are
            // InterruptedIOExceptions, are reported as 408.
            notifyError(408, resumTotal, total, "Download Timeout")
        } catch (e: SocketException) {
            WebViewUtils.logError("CommonWebView", e.toString())
            if (cancelled) {
                notifyError(510, resumTotal, total, "task cancel")
            } else {
                notifyError(503, resumTotal, total, "Network Error! $e")
            }
        } catch (e: Exception) {
            WebViewUtils.logError("CommonWebView", e.toString())
            notifyError(400, resumTotal, total, "Download Failed! $e")
        } finally {
            // Runs on every path, including the early returns above; the input stream belongs to
            // the response.
            IoUtils.closeQuietly(fos)
            IoUtils.closeQuietly(response)
        }
        if (downLoadSucess) { // File to complete
            val finalFile = File(savepath)
            // The rename happens only after the whole body has been written; if it fails, the tmp
            // file is discarded.
            if (tmpFile.renameTo(finalFile)) {
                notifyComplete(resumTotal, savepath)
            } else {
                tmpFile.delete()
                notifyError(
                    400,
                    resumTotal,
                    total,
                    " Download Failed ! " + tmpFile.toString() + " renameTo " + savepath + " failed"
                )
            }
        }
    }

    /**
     * Get data length
     */
    private fun fetchContentLength(): Long {
        // Used by startDownload only to fill in a missing contentType; that caller checks the
        // result only against -1.
        var response: Response? = null
        try {
            val request = Request.Builder()
                .url(url)
                .head()
                .build()
            call = client.newCall(request)
            response = call!!.execute()
            val body = response.body!!
            if (contentType.isNullOrEmpty()) {
                var mediaType: MediaType? = null
                mediaType = body.contentType()
                // Builds a value such as "image/png" from the type and subtype.
                if (mediaType != null) contentType = mediaType.type + "/" + mediaType.subtype
            }
            // An unknown length is returned as 0, so -1 only marks a failed request.
            return body.contentLength().coerceAtLeast(0L)
        } catch (e: InterruptedIOException) {
            notifyError(408, 0, 0, "Download Timeout")
        } catch (e: SocketException) {
            WebViewUtils.logError("CommonWebView", e.toString())
            notifyError(503, 0, 0, "Network Error! $e")
        } catch (e: Exception) {
            WebViewUtils.logError("CommonWebView", e.toString())
            notifyError(400, 0, 0, "Download Failed! $e")
        } finally {
            response?.close()
        }
        // Reached only after a caught exception that has already been reported, so the caller just
        // returns.
        return -1
    }

    @Synchronized
    private fun notifyError(type: Int, total: Long, deltaTotal: Long, msg: String) {
        // Error and completion end the task, so both remove it from the manager; progress does
        // not.
        MTWebViewDownloadManager.removeTask(url)
        for (callback in callbacks) {
            callback.onError(type, responseCode, total, deltaTotal, msg)
        }
    }

    @Synchronized
    private fun notifyComplete(total: Long, fileName: String) {
        MTWebViewDownloadManager.removeTask(url)
        for (callback in callbacks) {
            callback.onComplete(responseCode, total, total, fileName)
        }
    }

    @Synchronized
    private fun notifyProgress(total: Long, deltaTotal: Long) {
        for (callback in callbacks) {
            callback.onProgress(responseCode, total, deltaTotal)
        }
    }

    @Synchronized
    fun addCallback(callback: DownloadCallback) {
        callbacks.add(callback)
    }

    @Synchronized
    fun cancel() {
        cancelled = true
        call?.cancel()
    }

    suspend fun startDownload() {
        withContext(Dispatchers.IO) {
            // Makes repeated or concurrent starts no-ops.
            synchronized(this@DownloadFileTask) {
                if (finished) {
                    return@withContext
                }
                finished = true
            }

            if (contentType.isNullOrEmpty() && fetchContentLength() == -1L) {
                return@withContext
            }

            // An octet-stream type gives no usable file extension, so it is rejected with 422.
            if (contentType.isNullOrEmpty() || contentType!!.contains("octet-stream")) {
                notifyError(
                    422,
                    0,
                    0,
                    "contentType Field Required for unknown type"
                )
                return@withContext
            }

            // For example, "image/jpeg" maps to "jpg"; an unmapped type leads to the 403 branch.
            val type = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
            if (!type.isNullOrEmpty()) {
                // Hashing the URL makes the same URL always map to the same path, which is what
                // lets a download resume and lets a finished file be reused.
                val key = AuthorityUtils.hashOf(url)
                val fileName = "$key.$type"
                var savepath = FileCacheManager.getMediaPath(cacheable, fileName)
                val tmpFile = File("$savepath.tmp")

                // Without resumption, both files are removed so the download restarts from zero.
                if (!resumable) {
                    File(savepath).delete()
                    tmpFile.delete()
                }

                // An existing final file is reported as complete with code 200 and its size,
                // without any network request.
                if (File(savepath).exists()) {
                    responseCode = 200
                    val length = File(savepath).length()
                    notifyComplete(length, savepath)
                    return@withContext
                }

                doDownload(savepath, tmpFile)
            } else {
                notifyError(
                    403, 0, 0,
                    "System Not Support $contentType"
                )
            }
        }
    }
}
